package com.dalnonia.zhongke.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {

    /**
     * 位置服务是否开启：GPS 或网络定位任一开启即可
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Network location alone counts as on, so true does not mean GPS fixes are available.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
