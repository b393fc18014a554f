// Stand-in for Cloud DB's CloudDBZoneConfig: a zone's name, and whether it is kept in a database
// file (persistence) or in memory only. The sync and access properties have one value each here.
package com.huawei.agconnect.cloud.database;

public class CloudDBZoneConfig {
    public enum CloudDBZoneSyncProperty {
        CLOUDDBZONE_CLOUD_CACHE
    }

    public enum CloudDBZoneAccessProperty {
        CLOUDDBZONE_PUBLIC
    }

    private final String cloudDBZoneName;
    private boolean persistenceEnabled = true;

    public CloudDBZoneConfig(String cloudDBZoneName, CloudDBZoneSyncProperty syncProperty,
                             CloudDBZoneAccessProperty accessProperty) {
        // Sync and access properties are dropped here; Cloud DB acts on both.
        this.cloudDBZoneName = cloudDBZoneName;
    }

    public String getCloudDBZoneName() {
        return cloudDBZoneName;
    }

    public void setPersistenceEnabled(boolean persistenceEnabled) {
        this.persistenceEnabled = persistenceEnabled;
    }

    boolean isPersistenceEnabled() {
        return persistenceEnabled;
    }
}
