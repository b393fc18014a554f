package com.pgyer.pgyersdk;

import android.app.Activity;

/**
 * Stand-in for Pgyer's update check (PgyerSDKManager): no update service is reachable here, so the
 * check finds no update and shows nothing.
 */
public class PgyerSDKManager {

    public static void checkSoftwareUpdate(Activity activity) {
    }
}
