/*
 * Checks, on the Application that AppTestBase starts, that startup set up the instance, network
 * client, connectivity receiver, theme and ARouter. It then checks that a logged-in user kept by
 * the app lets a later request through on the stub server, and that init reads the last known GPS
 * location.
 */
package com.dalnonia.zhongke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.server.StubServer;
import com.project.core.BaseApplication;
import com.project.core.base.ThemeManager;
import com.project.core.config.AppConstant;
import com.project.core.net.DefaultRetrofit;
import com.project.core.receiver.NetReceiver;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

public class MyApplicationTest extends AppTestBase {

    @Test
    public void startRunsTheApplicationChainToTheEnd() {
        MyApplication app = MyApplication.getInstance();
        // MyApplication is the BaseApplication instance, so core code sees the same object.
        assertSame(app, BaseApplication.getInstance());
        assertNotNull(DefaultRetrofit.getInstance().getmBasicsRetrofit());
        boolean netReceiver = false;
        // Looks for a NetReceiver among the Application's registered receivers with a filter for
        // CONNECTIVITY_ACTION.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            netReceiver |= w.broadcastReceiver instanceof NetReceiver
                    && w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(netReceiver);
        // The theme id ThemeManager chose must name a style resource.
        assertEquals("style", app.getResources().getResourceTypeName(ThemeManager.get(app).getThemeId()));
        // build() throws unless ARouter.init ran
        assertNotNull(ARouter.getInstance().build(AppConstant.JUMP_LOGIN_ACTIVITY));
    }

    @Test
    public void keptUserCarriesItsTokenToLaterRequests() throws Exception {
        MyApplication app = MyApplication.getInstance();
        StubServer server = StubServer.start();
        try {
            // Repointed before the API is created, so the new client uses the stub server's URL.
            pointAt(server);
            ApiService api = DefaultRetrofit.createHttpRequest(ApiService.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    "{\"username\":\"13800000011\",\"password\":\"123456\"}");
            // The login response's user is kept in the app, and the later device-list request must
            // come back with code 200.
            app.setUserModel(api.login(body).blockingFirst().getData());
            assertEquals("13800000011", app.getUserModel().getPhoneNumber());
            assertEquals("200", api.getDeviceList(1, 10).blockingFirst().getCode());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void initTakesTheLastKnownLocation() {
        MyApplication app = MyApplication.getInstance();
        // The granted permission, the enabled GPS provider and the simulated fix give init a last
        // known location to read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(113.5);
        location.setLatitude(22.25);
        location.setTime(1000);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
        app.init();
        // Longitude first, then latitude, joined by a comma.
        assertEquals("113.5,22.25", app.getLatitudeAndLongitude());
    }
}
