/*
 * Base activity that, on creation, asks for location and storage access and, once all are granted,
 * makes sure device location services are on before handing over to the subclass's
 * openLocationOperate. A PermissionManager checks the four permissions and reports back through a
 * callback, and system results are forwarded to it from onRequestPermissionsResult. openGPS either
 * calls openLocationOperate at once or prompts for the location settings screen, and runs again
 * when that screen returns. The isOpenGps flag, shared by these steps, limits the settings prompt
 * to one showing until the user cancels it or permissions are granted again.
 */
package com.dalnonia.zhongke.activity.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.project.core.base.CommonActivity;
import com.project.core.config.AppConstant;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.utils.GpsUtil;
import com.dalnonia.zhongke.utils.Jump2PermissionSetting;
import com.dalnonia.zhongke.utils.PermissionManager;

/**
 * Subclasses implement openLocationOperate, which is called only from openGPS once the
 * location-services check passes.
 */
public abstract class BasePermissionActivity extends CommonActivity {
    private PermissionManager permissionManager;
    /**
     * True means the next time location is found off, the settings dialog is shown; false means
     * only a toast is shown.
     */
    private boolean isOpenGps = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the permission check on every onCreate.
        permissions();
    }

    private void permissions() {
        PermissionManager.VerifyPermissionsCallback callback = new PermissionManager.VerifyPermissionsCallback() {
            @Override
            public void onPermissionAllGranted() {
                // Reset so that a fresh grant gets the settings dialog if location is off, even
                // after an earlier prompt.
                isOpenGps = true;
                openGPS();
            }

            @Override
            public void onPermissionDeny(String[] deniedPermissions) {
                // Any denial shows one dialog offering to open the app's permission settings;
                // cancelling it only shows a toast.
                String info = getString(R.string.please_open_permission);
                new AlertDialog.Builder(BasePermissionActivity.this).setMessage(info).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.show(getString(R.string.cancel_not_permission));
                    }
                }).setPositiveButton(getString(R.string.open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Jump2PermissionSetting.jump2PerSetting(BasePermissionActivity.this);
                    }
                }).show();
            }

            @Override
            public void requestPs(String[] permissions) {
                // Request code 100 is not checked anywhere; onRequestPermissionsResult forwards
                // every result to the manager.
                ActivityCompat.requestPermissions(BasePermissionActivity.this, permissions, 100);
            }
        };
        String[] per = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        permissionManager = new PermissionManager(per);
        permissionManager.setCallbackMultiple(callback);
        permissionManager.verifyPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionManager.onRequestPermissionsResult(requestCode, permissions,grantResults);
    }

    private void openGPS() {
        // 位置服务未开启时，首次提示用户去设置中开启
        if (!GpsUtil.isOPen(this)) {
            if (isOpenGps) {
                // Cleared before the dialog shows, so returning from settings with location still
                // off falls to the toast branch instead of showing the dialog again. Example:
                // grant, dialog, settings, back with location still off, then only a toast.
                isOpenGps = false;
                new AlertDialog.Builder(this)
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtils.show(getString(R.string.cancel_not_available));
                                // Cancelling re-arms the dialog for the next openGPS call.
                                isOpenGps = true;
                            }
                        }).setPositiveButton(getString(R.string.open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code OPEN_GPS is used for the location settings screen; on return
                        // onActivityResult checks location services again.
                        startActivityForResult(intent,AppConstant.OPEN_GPS);
                    }
                }).show();
            }else {
                ToastUtils.show(getString(R.string.location_service_not_open));
            }
        }else {
            openLocationOperate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the location settings screen re-runs the check; other request codes
        // go only to the superclass.
        if (requestCode == AppConstant.OPEN_GPS) {
            openGPS();
        }
    }

    protected abstract void openLocationOperate();
    
}
