// Stand-in for Cloud DB's AGConnectCloudDBException: the checked error of the local replacement.
package com.huawei.agconnect.cloud.database.exceptions;

public class AGConnectCloudDBException extends Exception {
    public AGConnectCloudDBException(String message) {
        super(message);
    }
}
