package com.project.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * The installed version name, or "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns "" rather than null, so callers can show or compare the result without a
            // null check.
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
