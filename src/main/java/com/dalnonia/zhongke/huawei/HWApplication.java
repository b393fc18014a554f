/*
 * Application subclass that sets up Cloud DB when the process starts and keeps the database,
 * config, zone and subscription handle in static fields that other classes read directly. onCreate
 * initializes the library, then builds mCloudDB with the route policy of the default AGConnect
 * instance. Opening the zone is a separate call: openCloudDBZone blocks, while openCloudDBZoneV2
 * stores the zone asynchronously and then uploads the current user. Methods that use mCloudDB need
 * initCloudDBZoneWrapper to have run first, and deleteCloudDBZone needs mConfig from an earlier
 * open.
 */
package com.dalnonia.zhongke.huawei;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.AGCRoutePolicy;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.cloud.database.AGConnectCloudDB;
import com.huawei.agconnect.cloud.database.CloudDBZone;
import com.huawei.agconnect.cloud.database.CloudDBZoneConfig;
import com.huawei.agconnect.cloud.database.ListenerHandler;
import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.bean.UserModel;
import com.dalnonia.zhongke.huawei.utils.DateUtils;

public class HWApplication extends MyApplication {

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static volatile HWApplication mHWApplication;
    private static AGConnectCloudDB mCloudDB;
    private static CloudDBZoneConfig mConfig;
    public static CloudDBZone mCloudDBZone;
    public static ListenerHandler mRegister;

    /**
     * Only a starting value; initCloudDBZoneWrapper replaces it with the policy read from the
     * running AGConnect instance.
     */
    private static AGCRoutePolicy agcRoutePolicy = AGCRoutePolicy.CHINA;
    private static final String TAG = "HWApplication";

    public static HWApplication getInstance() {
        return mHWApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHWApplication = this;
        Log.w(TAG, "onCreate: ");
        // The library is initialized before initCloudDBZoneWrapper asks AGConnectCloudDB for an
        // instance.
        initCloudDBZone(this);
        initCloudDBZoneWrapper(this);
    }


    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated environments, so nothing is closed here on a
        // real device.
        Log.w(TAG, "onTerminate: ");
        super.onTerminate();
    }

    public static void initCloudDBZoneWrapper(Context context) {
        AGCRoutePolicy agcRoutePolicy = AGConnectInstance.getInstance().getOptions().getRoutePolicy();
        setAgcRoutePolicy(agcRoutePolicy);
        // An already open zone is closed with the old mCloudDB, which removes its subscription
        // first, before mCloudDB is replaced.
        if (mCloudDBZone != null) {
            closeCloudDBZone();
        }
        // The new AGConnect instance uses the route policy read above, so the database follows the
        // routing configured for the app.
        mCloudDB = AGConnectCloudDB.getInstance(
                AGConnectInstance.buildInstance(new AGConnectOptionsBuilder().setRoutePolicy(getAgcRoutePolicy()).build(context)),
                AGConnectAuth.getInstance());
    }

    public static void initCloudDBZone(Context context) {
        AGConnectCloudDB.initialize(context);
    }

    public static void createObjectType() {
        try {
            Log.w(TAG, "createObjectType: ");
            // Registers the object types listed by ObjectTypeInfoHelper; a failure is only logged.
            mCloudDB.createObjectType(ObjectTypeInfoHelper.getObjectTypeInfo());
        } catch (AGConnectCloudDBException e) {
            Log.w(TAG, "createObjectType: " + e.getMessage());
        }
    }

    public void openCloudDBZone() {
        mConfig = new CloudDBZoneConfig("qlinkCompany",
                CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_CLOUD_CACHE,
                CloudDBZoneConfig.CloudDBZoneAccessProperty.CLOUDDBZONE_PUBLIC);
        mConfig.setPersistenceEnabled(true);
        try {
            // Blocks until the zone opens. The second argument true allows the zone to be created
            // if it is missing. On failure mCloudDBZone keeps its previous value.
            mCloudDBZone = mCloudDB.openCloudDBZone(mConfig, true);
        } catch (AGConnectCloudDBException e) {
            Log.w(TAG, "openCloudDBZone: " + e.getMessage());
        }
    }

    public static void openCloudDBZoneV2() {
        mConfig = new CloudDBZoneConfig("qlinkCompany",
                CloudDBZoneConfig.CloudDBZoneSyncProperty.CLOUDDBZONE_CLOUD_CACHE,
                CloudDBZoneConfig.CloudDBZoneAccessProperty.CLOUDDBZONE_PUBLIC);
        mConfig.setPersistenceEnabled(true);
        Log.w(TAG, "openCloudDBZone: ");
        // Returns at once. mCloudDBZone is set only in onSuccess, so any wrapper created before
        // then still sees the old value.
        Task<CloudDBZone> openDBZoneTask = mCloudDB.openCloudDBZone2(mConfig, true);
        openDBZoneTask.addOnSuccessListener(new OnSuccessListener<CloudDBZone>() {

            @Override
            public void onSuccess(CloudDBZone cloudDBZone) {
                mCloudDBZone = cloudDBZone;
                Log.w(TAG, "onSuccess: open cloudDBZone success");
                // Runs after mCloudDBZone is set, so the CloudDBZoneWrapper built in upsertUser
                // picks up the newly opened zone.
                upsertUser();
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w(TAG, "onFailure: " + e.getMessage());
            }
        });
    }

    private static void upsertUser() {
        CloudDBZoneWrapper cloudDBZoneWrapper = new CloudDBZoneWrapper();
        // upload the current user's info
        UserModel userModel = MyApplication.getInstance().getUserModel();
        UserInfo userInfo = new UserInfo();
        // The token becomes the primary key, so later uploads with the same token update the same
        // UserInfo record.
        userInfo.setId(userModel.getToken());
        userInfo.setName(userModel.getUserName());
        userInfo.setPhone(userModel.getPhoneNumber());
        userInfo.setPwd(userModel.getPwd());
        userInfo.setCreateDate(DateUtils.getLocalDate());
        cloudDBZoneWrapper.upsertUserInfos(userInfo);
    }

    public static void closeCloudDBZone() {
        try {
            // The subscription is removed before its zone is closed.
            if (mRegister != null) {
                mRegister.remove();
            }
            mCloudDB.closeCloudDBZone(mCloudDBZone);
        } catch (AGConnectCloudDBException e) {
            Log.w(TAG, "closeCloudDBZone: " + e.getMessage());
        }
    }

    public static void deleteCloudDBZone() {
        try {
            // mConfig is set only by the two open methods, so this needs one of them to have run
            // earlier.
            mCloudDB.deleteCloudDBZone(mConfig.getCloudDBZoneName());
        } catch (AGConnectCloudDBException e) {
            Log.w(TAG, "deleteCloudDBZone: " + e.getMessage());
        }
    }


    public static AGCRoutePolicy getAgcRoutePolicy() {
        return agcRoutePolicy;
    }

    public static void setAgcRoutePolicy(AGCRoutePolicy agcRoutePolicy) {
        HWApplication.agcRoutePolicy = agcRoutePolicy;
    }
}
