// Stand-in for Cloud DB's ObjectTypeInfo: the object types an app stores.
package com.huawei.agconnect.cloud.database;

import java.util.ArrayList;
import java.util.List;

public class ObjectTypeInfo {
    private List<Class<? extends CloudDBZoneObject>> objectTypes = new ArrayList<>();

    public List<Class<? extends CloudDBZoneObject>> getObjectTypes() {
        return objectTypes;
    }

    public void setObjectTypes(List<Class<? extends CloudDBZoneObject>> objectTypes) {
        this.objectTypes = objectTypes;
    }
}
