// Stand-in for Cloud DB's AGConnectCloudDB: the local replacement's entry. Zones are SQLite
// databases of the app (one per zone name), open only while AGConnectAuth is signed in, with a
// table for each object type created before they open.
package com.huawei.agconnect.cloud.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.cloud.database.annotations.PrimaryKeys;
import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;
import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AGConnectCloudDB {
    private static AGConnectCloudDB sInstance;
    private final Context context;
    private final List<Class<? extends CloudDBZoneObject>> objectTypes = new ArrayList<>();
    private final Map<String, CloudDBZone> openZones = new HashMap<>();
    private AGConnectAuth auth;

    private AGConnectCloudDB(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        sInstance = new AGConnectCloudDB(context.getApplicationContext());
    }

    public static AGConnectCloudDB getInstance(AGConnectInstance instance, AGConnectAuth auth) {
        sInstance.auth = auth;
        return sInstance;
    }

    public synchronized void createObjectType(ObjectTypeInfo objectTypeInfo) throws AGConnectCloudDBException {
        for (Class<? extends CloudDBZoneObject> objectType : objectTypeInfo.getObjectTypes()) {
            if (objectType.getAnnotation(PrimaryKeys.class) == null) {
                throw new AGConnectCloudDBException(objectType.getSimpleName() + " has no primary key.");
            }
        }
        objectTypes.clear();
        objectTypes.addAll(objectTypeInfo.getObjectTypes());
    }

    /**
     * isAllowToCreate is ignored in this stub, so a zone that is not yet open is always opened or
     * created, whereas Cloud DB creates a missing zone only when the flag is true.
     */
    public synchronized CloudDBZone openCloudDBZone(CloudDBZoneConfig config, boolean isAllowToCreate)
            throws AGConnectCloudDBException {
        if (auth == null || !auth.isSignedIn()) {
            throw new AGConnectCloudDBException("Sign in before opening a CloudDBZone.");
        }
        CloudDBZone zone = openZones.get(config.getCloudDBZoneName());
        if (zone == null) {
            zone = new CloudDBZone(config.isPersistenceEnabled()
                    ? context.openOrCreateDatabase(config.getCloudDBZoneName(), Context.MODE_PRIVATE, null)
                    : SQLiteDatabase.create(null), objectTypes);
            openZones.put(config.getCloudDBZoneName(), zone);
        }
        return zone;
    }

    public Task<CloudDBZone> openCloudDBZone2(CloudDBZoneConfig config, boolean isAllowToCreate) {
        return Task.call(() -> openCloudDBZone(config, isAllowToCreate));
    }

    public synchronized void closeCloudDBZone(CloudDBZone zone) throws AGConnectCloudDBException {
        if (!openZones.values().remove(zone)) {
            throw new AGConnectCloudDBException("The CloudDBZone is not open.");
        }
        zone.close();
    }

    public synchronized void deleteCloudDBZone(String zoneName) throws AGConnectCloudDBException {
        if (openZones.containsKey(zoneName)) {
            throw new AGConnectCloudDBException("Close the CloudDBZone " + zoneName + " before deleting it.");
        }
        context.deleteDatabase(zoneName);
    }
}
