/*
 * Drives the connectivity receiver end to end under Robolectric: it sets the shadow
 * ConnectivityManager's active network and sends the connectivity broadcast. After the main looper
 * runs, it checks the application's isNet flag, the visibility of the network banner on a started
 * screen, and the MessageNetEvent values this test collects from the default EventBus. Going
 * offline must show the banner and going online on Wi-Fi must hide it, and each change must post
 * exactly one event.
 */
package com.project.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.dalnonia.zhongke.AppStart;
import com.project.core.R;

import com.dalnonia.zhongke.AppTestBase;
import com.project.core.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetReceiverTest extends AppTestBase {

    private final List<Boolean> netEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageNetEvent event) {
        netEvents.add(event.isNet);
    }

    @Test
    public void connectivityBroadcastSetsIsNetAndTellsTheScreens() {
        BaseApplication app = BaseApplication.getInstance();
        // setup() takes the screen through create, start and resume, so it is running before the
        // first broadcast is sent.
        View banner = Robolectric.buildActivity(AppStart.BaseScreen.class).setup().get().findViewById(R.id.lyt_net_remind);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        EventBus.getDefault().register(this);
        try {
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs the queued broadcast delivery and any work it posts on the main thread before
            // the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(app.isNet());
            assertEquals(View.VISIBLE, banner.getVisibility());

            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(app.isNet());
            assertEquals(View.GONE, banner.getVisibility());
            assertEquals(Arrays.asList(false, true), netEvents);
        } finally {
            // The default EventBus lives for the whole process, so this subscriber is removed even
            // when an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
