/*
 * Runs the account-deletion flow end to end under Robolectric against a StubServer. setUp starts
 * the server, points the app at it and logs in through the real ApiService, so MyApplication holds
 * a user model before any screen is built. The test opens the home screen, signs in with
 * HWLoginHelper, taps the logout entry and builds LogoutActivity from the intent that tap started.
 * It then checks the empty-code toast and the resend countdown, submits the server's SMS code,
 * confirms the dialog, and verifies that the user is gone on the server, the AGConnect session has
 * ended, both screens finish and the login screen comes next.
 */
package com.dalnonia.zhongke.activity.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnonia.zhongke.AppTestBase;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.device.list.DeviceListActivity;
import com.dalnonia.zhongke.activity.login.LoginActivity;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.huawei.HWLoginHelper;
import com.dalnonia.zhongke.server.StubServer;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.project.core.net.DefaultRetrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Account deletion of 13800000011 against the server stand-in, opened from the home screen of the
 * signed-in app.
 */
public class LogoutActivityTest extends AppTestBase {

    /**
     * The account every step uses: setUp logs in with it, the screen must show it, and the server
     * is queried by it before and after deletion.
     */
    private static final String PHONE = "13800000011";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped in tearDown.
        server = StubServer.start();
        MyApplication app = MyApplication.getInstance();
        // Runs before createHttpRequest, so the login call below is built against this server.
        pointAt(server);
        // blockingFirst waits on this thread for the login response, so the user model is set
        // before any activity exists; an error from the call is rethrown here and fails setUp.
        app.setUserModel(DefaultRetrofit.createHttpRequest(ApiService.class).login(RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                "{\"username\":\"" + PHONE + "\",\"password\":\"123456\"}")).blockingFirst().getData());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deletesTheAccountWithTheSmsCode() throws Exception {
        DeviceListActivity home = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        new HWLoginHelper(home).login();
        // The Huawei sign-in completes asynchronously, so this polls until a session exists; the
        // final assertions expect it to be gone.
        waitFor(() -> AGConnectAuth.getInstance().isSignedIn());
        click(home.findViewById(R.id.tv_logout));
        // Built from the very intent the home screen started, so whatever extras the logout entry
        // passes reach the screen under test.
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());

        // an empty code is refused before any dialog
        click(activity.findViewById(R.id.btn_modify));
        assertEquals(activity.getString(R.string.please_input_verification_code), ShadowToast.getTextOfLatestToast());
        // No latest dialog means the empty-code check stopped the flow before any dialog was
        // created.
        assertNull(ShadowDialog.getLatestDialog());

        Button getCode = activity.findViewById(R.id.btn_again_get_code);
        click(getCode);
        // While the countdown runs, the label ends with this suffix and the button stays
        // unclickable.
        waitFor(() -> getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isClickable());
        // Advancing the main looper by 60 seconds lets the countdown run out, after which the
        // label returns to retrieve_code.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.retrieve_code), getCode.getText().toString());

        ((EditText) activity.findViewById(R.id.edit_code)).setText(server.smsCode(PHONE));
        // With the issued code, this tap only opens a confirmation dialog, so the account must
        // still exist until tv_sure is clicked.
        click(activity.findViewById(R.id.btn_modify));
        assertNotNull(server.user(PHONE));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Deletion completes asynchronously; waiting for the screen to finish comes before the
        // server and session checks.
        waitFor(() -> activity.isFinishing());
        assertNull(server.user(PHONE));
        assertFalse(AGConnectAuth.getInstance().isSignedIn());
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap; ButterKnife takes the next one after the main looper has run. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
