// Stand-in for Cloud DB's ListenerHandler: ends a snapshot subscription.
package com.huawei.agconnect.cloud.database;

public interface ListenerHandler {
    void remove();
}
