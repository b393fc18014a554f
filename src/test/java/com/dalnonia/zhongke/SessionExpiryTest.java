/*
 * Drives the app to its home screen with a signed-in token, then makes the stub server refuse the
 * next request in one of two ways, and checks that every open screen finishes and one login screen
 * is started. A restarted stub server has forgotten the session, so the token ends up empty. An
 * expired phone keeps its token. Opening the message centre sends that next request. Both tests
 * call openHome and then assertOnlyLoginLeft, in that order.
 */
package com.dalnonia.zhongke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnonia.zhongke.activity.device.list.DeviceListActivity;
import com.dalnonia.zhongke.activity.login.LoginActivity;
import com.dalnonia.zhongke.activity.msgCenter.MsgCenterActivity;
import com.dalnonia.zhongke.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J16: on the home screen, a request answered 401 or 402 closes every open screen and leaves the
 * login screen (opened once, by ARouter).
 */
public class SessionExpiryTest extends AppTestBase {

    private static final String PHONE = "13800000011";

    @Test
    public void notLoggedInLeavesTheLoginScreenWithTheTokenCleared() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity home = openHome(server);
            // the server forgets its sessions: the next request answers 401
            server.stop();
            server = StubServer.start();
            // The app is pointed at the restarted server so the message centre's request reaches
            // the one that has no sessions.
            pointAt(server);
            assertOnlyLoginLeft(home);
            assertEquals("", MyApplication.getInstance().getToken());
        } finally {
            server.stop();
        }
    }

    @Test
    public void expiredTokenLeavesTheLoginScreenWithTheTokenKept() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity home = openHome(server);
            String token = MyApplication.getInstance().getToken();
            server.expire(PHONE);
            assertOnlyLoginLeft(home);
            assertEquals(token, MyApplication.getInstance().getToken());
        } finally {
            server.stop();
        }
    }

    private Activity openHome(StubServer server) throws Exception {
        pointAt(server);
        MyApplication.getInstance().setToken(server.loginToken(PHONE));
        Activity home = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        RecyclerView devices = home.findViewById(R.id.rv_device);
        // Two devices in the list means the home screen's own request has been answered, so the
        // next request is the one that fails.
        waitFor(() -> devices.getAdapter().getItemCount() == 2);
        return home;
    }

    /** The message centre's request is the next one; both open screens close on its answer. */
    private void assertOnlyLoginLeft(Activity home) throws Exception {
        Activity messages = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        waitFor(messages::isFinishing);
        assertTrue(home.isFinishing());
        Intent login = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A null here shows that no second start happened: the login screen is opened once,
        // although two screens closed.
        assertNull(shadowOf(MyApplication.getInstance()).getNextStartedActivity());
    }
}
