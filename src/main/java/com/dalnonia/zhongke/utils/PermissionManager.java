package com.dalnonia.zhongke.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a screen's permissions: all granted -> onPermissionAllGranted; missing ones go to
 * requestPs for the screen to request, and the answer (onRequestPermissionsResult) ends in
 * onPermissionAllGranted or onPermissionDeny with the refused ones.
 */
public class PermissionManager {

    public interface VerifyPermissionsCallback {
        void onPermissionAllGranted();

        void onPermissionDeny(String[] deniedPermissions);

        void requestPs(String[] permissions);
    }

    private final String[] permissions;
    /**
     * Must be set before verifyPermissions or onRequestPermissionsResult runs, since both call it
     * directly.
     */
    private VerifyPermissionsCallback callback;

    public PermissionManager(String[] permissions) {
        this.permissions = permissions;
    }

    public void setCallbackMultiple(VerifyPermissionsCallback callback) {
        this.callback = callback;
    }

    public void verifyPermissions(Activity activity) {
        List<String> lacks = new ArrayList<>();
        // Checked on every call, so a permission revoked in settings is asked for again.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lacks.add(permission);
            }
        }
        // With nothing missing, no request is made and the grant callback runs at once.
        if (lacks.isEmpty()) {
            callback.onPermissionAllGranted();
        } else {
            // Only the missing permissions are passed on, so the screen requests just those.
            callback.requestPs(lacks.toArray(new String[0]));
        }
    }

    /**
     * requestCode is not checked; the screen should forward only the results of its own request.
     * Entry i of grantResults answers permissions[i].
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionAllGranted();
        } else {
            callback.onPermissionDeny(denied.toArray(new String[0]));
        }
    }
}
