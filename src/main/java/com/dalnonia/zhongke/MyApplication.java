package com.dalnonia.zhongke;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.clj.fastble.BleManager;
import com.dalnonia.zhongke.bean.UserModel;
import com.dalnonia.zhongke.utils.CrashHanlderNew;
import com.project.core.BaseApplication;

/**
 * The app's Application: ARouter for the screens' navigation, the signed-in user, the coordinates
 * sent with requests.
 */
public class MyApplication extends BaseApplication {

    /**
     * volatile so other threads see the instance set in onCreate.
     */
    private static volatile MyApplication mMyApplication;
    private UserModel mUserModel;

    public static MyApplication getInstance() {
        return mMyApplication;
    }

    @Override
    public void onCreate() {
        // Set first, as BaseApplication does, so getInstance() already answers inside the start.
        mMyApplication = this;
        super.onCreate();
        // Runs after super.onCreate, so getInstance() is already set while ARouter starts.
        ARouter.init(this);
        CrashHanlderNew.getInstance().init(this);
    }

    /**
     * What must wait for the location grant: the Bluetooth manager (its scans need the grant) and
     * the coordinates from the newest last known location.
     */
    public void init() {
        BleManager.getInstance().init(this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // Only enabled providers are asked; the most recent fix by getTime wins.
        for (String provider : locationManager.getProviders(true)) {
            // Throws SecurityException without the location permission.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        // Without any known location the previous value stays. The order is longitude then
        // latitude, as in "116.4,39.9".
        if (last != null) {
            longitudelatitude = last.getLongitude() + "," + last.getLatitude();
        }
    }

    /**
     * Keeps the signed-in user and the token the server gave it, which later requests carry.
     */
    public void setUserModel(UserModel userModel) {
        mUserModel = userModel;
        // A null userModel throws here.
        setToken(userModel.getToken());
    }

    public UserModel getUserModel() {
        return mUserModel;
    }

    public String getLatitudeAndLongitude() {
        // Longitude first, despite the method's name.
        return longitudelatitude;
    }
}
