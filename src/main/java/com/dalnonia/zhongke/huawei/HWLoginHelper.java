package com.dalnonia.zhongke.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * 华为账号登录 / 退出；登录后打开云数据库存储区（打开成功时上传当前用户）
 */
public class HWLoginHelper {

    private static final String TAG = "HWLoginHelper";
    private final Activity mActivity;

    public HWLoginHelper(Activity activity) {
        mActivity = activity;
    }

    public void login() {
        AGConnectAuth.getInstance().signIn(mActivity).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Object types must be registered before the zone is opened, or DeviceInfo and
                // UserInfo cannot be mapped to it.
                HWApplication.createObjectType();
                HWApplication.openCloudDBZoneV2();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure is only logged; no zone is opened and the caller is not told.
                Log.w(TAG, "login: " + e.getMessage());
            }
        });
    }

    public void logOut() {
        // Only signs out of the account; this method does not close any open zone.
        AGConnectAuth.getInstance().signOut();
    }
}
