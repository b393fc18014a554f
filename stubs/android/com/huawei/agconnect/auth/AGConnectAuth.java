// Stand-in for AGConnect Auth: a plain sign-in without an account server; it always succeeds and
// lasts until signOut. The cloud database stand-in opens zones only while signed in.
package com.huawei.agconnect.auth;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;

public class AGConnectAuth {
    private static final AGConnectAuth INSTANCE = new AGConnectAuth();
    private volatile boolean signedIn;

    public static AGConnectAuth getInstance() {
        return INSTANCE;
    }

    public Task<Void> signIn(Activity activity) {
        return Task.call(() -> {
            signedIn = true;
            return null;
        });
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void signOut() {
        signedIn = false;
    }
}
