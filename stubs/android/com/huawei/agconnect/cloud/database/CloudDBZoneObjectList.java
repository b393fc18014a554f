// Stand-in for Cloud DB's CloudDBZoneObjectList: a cursor over a snapshot's objects.
package com.huawei.agconnect.cloud.database;

import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;

import java.util.List;

public class CloudDBZoneObjectList<T extends CloudDBZoneObject> {
    private final List<T> objects;
    private int position;

    CloudDBZoneObjectList(List<T> objects) {
        this.objects = objects;
    }

    public boolean hasNext() throws AGConnectCloudDBException {
        return position < objects.size();
    }

    public T next() throws AGConnectCloudDBException {
        if (!hasNext()) {
            throw new AGConnectCloudDBException("No more objects in the snapshot.");
        }
        return objects.get(position++);
    }

    void release() {
        objects.clear();
    }
}
