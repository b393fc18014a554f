// Stand-in for PermissionGen (not served): the one member the app calls. PermissionGen hands a
// permission result to the caller's methods marked for that request code; the app marks none, so
// there is nothing to hand it to.
package kr.co.namee.permissiongen;

import android.app.Activity;

public class PermissionGen {

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
    }
}
