/*
 * Runs the launcher, the password, SMS, register and reset flows and the home and role screens
 * against the stub server. Each step is checked by the intent a screen starts, the toast it shows,
 * or what the stub server and local storage hold. Robolectric does not follow intents: each test
 * takes the started intent with started or waitStarted and builds the next screen from it. setUp
 * grants location and records the agreement as accepted, so only tests that undo one of these see
 * the dialogs. waitStarted and waitFor are used wherever a screen waits for the stub server's
 * answer.
 */
package com.dalnonia.zhongke.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnonia.zhongke.AppTestBase;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.WebActivity;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.activity.blue.QlinkConnectActivity;
import com.dalnonia.zhongke.activity.codeCheck.CodeCheckActivity;
import com.dalnonia.zhongke.activity.device.list.DeviceListActivity;
import com.dalnonia.zhongke.activity.forgetPwd.PhoneCheckActivity;
import com.dalnonia.zhongke.activity.logout.LogoutActivity;
import com.dalnonia.zhongke.activity.msgCenter.MsgCenterActivity;
import com.dalnonia.zhongke.activity.role.RolesActivity;
import com.dalnonia.zhongke.activity.scan.ScanQrHwActivity;
import com.dalnonia.zhongke.bean.RoleModel;
import com.dalnonia.zhongke.server.StubServer;
import com.dalnonia.zhongke.view.AgreementUpdateDialog;
import com.dalnonia.zhongke.view.RemindDialog;
import com.dalnonia.zhongke.view.SelNetDialog;
import com.project.core.config.AppConstant;
import com.project.core.net.DefaultRetrofit;
import com.project.core.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * J01-J05, J07, J08: the launcher, the ways in and the home screen against the server stand-in.
 */
public class LoginTest extends AppTestBase {

    /**
     * Both location permissions; they are granted, denied and requested together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private MyApplication app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = MyApplication.getInstance();
        server = StubServer.start();
        pointAt(server);
        // Granted by default so the launcher goes straight to init(); tests that need the
        // explanation deny them again.
        shadowOf(app).grantPermissions(LOCATION);
        SPUtils.save(app, AppConstant.SAVE_AGREE_AGREEMENT_STATUS, 1); // agreed on an earlier start
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherShowsSavedLoginVersionLinksAgreementAndAsksBeforeLocation() {
        SPUtils.save(app, "USER_NAME", "13800000011");
        SPUtils.save(app, "USER_PWD", "123456");
        // The saved login and the unset agreement are what the launcher reads when it starts.
        SPUtils.save(app, AppConstant.SAVE_AGREE_AGREEMENT_STATUS, 0);
        shadowOf(app).denyPermissions(LOCATION);
        // not agreed yet: the agreement dialog over the launcher; quit, then still quit, closes it
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_quit).performClick();
        // The second prompt is an AlertDialog; its negative button is the one that finishes the
        // launcher.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());
        // A fresh launcher, still not agreed, shows the agreement dialog again.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog agreementDialog = ShadowDialog.getLatestDialog();
        assertTrue(agreementDialog instanceof AgreementUpdateDialog && agreementDialog.isShowing());
        agreementDialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(agreementDialog.isShowing());
        assertEquals("13800000011", text(activity, R.id.edit_phone));
        assertEquals("123456", text(activity, R.id.edit_pwd));
        // With both saved fields filled, the login button starts enabled.
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        assertEquals("版本：V3.2.1", text(activity, R.id.tv_version));

        TextView agreement = activity.findViewById(R.id.tv_agreement);
        Spanned spanned = (Spanned) agreement.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Each link covers just a bracketed title within the agreement text.
        assertEquals("《用户协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", spanned.subSequence(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])).toString());
        // Each link starts the web page screen with its own title; only the first page's URL is
        // checked.
        links[0].onClick(agreement);
        Intent page = started(activity, WebActivity.class);
        assertEquals("用户协议", page.getStringExtra("title"));
        assertEquals("file:///android_asset/user_qlink.html", page.getStringExtra("loadUrl"));
        links[1].onClick(agreement);
        assertEquals("隐私政策", started(activity, WebActivity.class).getStringExtra("title"));

        // location not granted: the explanation first, the request on its confirm, init() on the grant
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The explanation was shown just before the agreement dialog, which is the last in the
        // list.
        RemindDialog dialog = (RemindDialog) shown.get(shown.size() - 2);
        assertEquals("位置使用权限说明", ((TextView) dialog.findViewById(R.id.tv_remind)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        // The permission request uses request code 0, the code the result below is sent back with.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        simulateLocation(113.5, 22.25);
        // Both permissions are granted in the result, so the screen runs init(), which reads the
        // location.
        activity.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The stored string is longitude then latitude, in the order simulateLocation was given
        // them: 113.5 and 22.25 give "113.5,22.25".
        assertEquals("113.5,22.25", app.getLatitudeAndLongitude());

        // agreed and granted: no dialog, init() at once
        shadowOf(app).grantPermissions(LOCATION);
        simulateLocation(114.0, 23.0);
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The latest dialog is still the earlier one, so this launcher showed none.
        assertEquals(agreementDialog, ShadowDialog.getLatestDialog());
        assertEquals("114.0,23.0", app.getLatitudeAndLongitude());
    }

    @Test
    public void locationDeniedOnceBeforeStillAsksFirst() {
        shadowOf(app).denyPermissions(LOCATION);
        for (String permission : LOCATION) {
            // Even when the system says a rationale should be shown, the explanation dialog comes
            // first.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("位置使用权限说明", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind)).getText().toString());
    }

    @Test
    public void commonUserLandsOnTheHomeScreenWithItsDevicesAndEntries() throws Exception {
        // This phone's account has no roles, so login goes straight to the home screen.
        LoginActivity login = loginAs("13800000011", "123456", true);
        Intent home = waitStarted(login, DeviceListActivity.class);
        // A successful login finishes the launcher and saves the phone and password for the next
        // start.
        assertTrue(login.isFinishing());
        assertEquals("13800000011", SPUtils.get(app, "USER_NAME", ""));
        assertEquals("123456", SPUtils.get(app, "USER_PWD", ""));

        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class, home).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_device);
        // The device list fills from the stub server after setup, so the test waits for its two
        // devices.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("理疗仪一号", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());

        rv.getChildAt(0).performClick();
        Intent control = started(activity, QlinkConnectActivity.class);
        assertEquals("CACB8800004E", control.getStringExtra("sel_device_mac"));
        assertEquals(101, control.getIntExtra("sel_device_id", 0));
        assertEquals("1", control.getStringExtra("sel_device_type"));
        // Tapping a row passes the device's mac, id, type and countdown type from its server
        // record.
        assertEquals(0, control.getIntExtra("device_countdown_type", -1));

        click(activity, R.id.tv_add_device);
        Intent add = started(activity, ScanQrHwActivity.class);
        assertEquals(1, add.getIntExtra("scan_type", 0));
        // Giving device 103 to this phone on the stub server plays the part of a scan that bound
        // it; the OK result makes the list reload to three.
        server.device(103).owner = "13800000011";
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);

        click(activity, R.id.tv_scan);
        assertEquals(2, started(activity, ScanQrHwActivity.class).getIntExtra("scan_type", 0));
        // Each home entry starts its own screen: the scanner in mode 2, the message centre,
        // logout.
        click(activity, R.id.tv_msg_center);
        started(activity, MsgCenterActivity.class);
        click(activity, R.id.tv_logout);
        started(activity, LogoutActivity.class);
    }

    @Test
    public void userWithRolesChoosesARoleAndIsInTheCloudZone() throws Exception {
        LoginActivity login = loginAs("13800000022", "654321", true);
        Intent roles = waitStarted(login, RolesActivity.class);
        // This phone has two roles, passed to the role screen as a serializable list.
        assertEquals(2, ((ArrayList<RoleModel>) roles.getSerializableExtra("roles")).size());
        String zone = app.getDatabasePath("qlinkCompany").getPath();
        // Opened read-only to check what login wrote, without the app's own database helper.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(zone, null, SQLiteDatabase.OPEN_READONLY);
             Cursor user = db.rawQuery("SELECT phone FROM UserInfo WHERE id = ?", new String[]{app.getUserModel().getToken()})) {
            assertTrue(user.moveToFirst());
            assertEquals("13800000022", user.getString(0));
        }

        RolesActivity activity = Robolectric.buildActivity(RolesActivity.class, roles).setup().get();
        ListView list = activity.findViewById(R.id.lv_roles);
        assertEquals("维修", list.getAdapter().getItem(1));
        // Position 1 is the second role; choosing it opens the home screen.
        list.performItemClick(null, 1, 1);
        started(activity, DeviceListActivity.class);
        int[] entries = {R.id.tv_consumable_scan, R.id.tv_detaily_scan, R.id.tv_share_scan};
        for (int i = 0; i < entries.length; i++) {
            click(activity, entries[i]);
            // The three role entries open the scanner in modes 3, 4 and 5, in the order of
            // entries.
            assertEquals(3 + i, started(activity, ScanQrHwActivity.class).getIntExtra("scan_type", 0));
        }
    }

    @Test
    public void loginErrorsShowTheirMessages() throws Exception {
        // nothing saved: the button is off until both fields are typed
        assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btn_login).isEnabled());
        LoginActivity activity = loginAs("13800000011", "123456", false);
        Button btnLogin = activity.findViewById(R.id.btn_login);
        assertTrue(btnLogin.isEnabled());
        // With the agreement unticked, login stays enabled but only shows a toast and starts
        // nothing.
        assertEquals("请先阅读并同意示例应用用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        ((TextView) activity.findViewById(R.id.edit_pwd)).setText("");
        // Clearing the password turns the button off.
        assertFalse(btnLogin.isEnabled());

        loginAs("13800000011", "000000", true);
        // The wrong password is refused by the stub server, whose message arrives as a toast.
        waitFor(() -> "用户不存在/密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsLoginWithTheServersCodeAndResendAfterTheCountdown() throws Exception {
        // A login screen with nothing saved, from which the SMS link is followed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_code_login);
        LoginCodeActivity codeLogin = Robolectric.buildActivity(LoginCodeActivity.class, started(login, LoginCodeActivity.class)).setup().get();
        ((TextView) codeLogin.findViewById(R.id.edit_phone)).setText("13800000011");
        click(codeLogin, R.id.iv_agree);
        click(codeLogin, R.id.btn_code);
        Intent check = waitStarted(codeLogin, CodeCheckActivity.class);
        // Entrance 2 marks the SMS login path; register uses 1 and reset 3.
        assertEquals(2, check.getIntExtra("entrance", 0));
        assertEquals("13800000011", check.getStringExtra("phone"));
        String first = server.smsCode("13800000011");
        assertNotNull(first);

        CodeCheckActivity activity = Robolectric.buildActivity(CodeCheckActivity.class, check).setup().get();
        TextView sure = activity.findViewById(R.id.tv_right);
        // On this entrance the title bar's right-hand action is shown as the confirm button.
        assertTrue(sure.isShown());
        assertEquals("确定", sure.getText().toString());
        click(activity, R.id.tv_right);
        // Confirming with no code typed only shows a prompt toast.
        assertEquals(activity.getString(R.string.please_input_verification_code), ShadowToast.getTextOfLatestToast());
        Button again = activity.findViewById(R.id.btn_again_get_code);
        // Sixty-one seconds of looper time outlast the resend countdown, so the button is enabled
        // again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(again.isEnabled() && again.isClickable());
        click(activity, R.id.btn_again_get_code);
        // A resend gives the stub server a new code for the phone and restarts the countdown,
        // which makes the button unclickable.
        waitFor(() -> !first.equals(server.smsCode("13800000011")) && !again.isClickable());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(again.isEnabled() && again.isClickable());

        ((TextView) activity.findViewById(R.id.edit_code)).setText(server.smsCode("13800000011"));
        click(activity, R.id.tv_right);
        waitStarted(activity, DeviceListActivity.class);
        // The signed-in user is the phone the code was sent to.
        assertEquals("13800000011", app.getUserModel().getPhoneNumber());
    }

    @Test
    public void registerAndForgotPasswordSendTheirCodes() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case is the entrance number and a phone; the number picks the link clicked below.
        String[][] cases = {{"1", "13900000099"}, {"3", "13800000011"}}; // register: a new phone; reset: a user's
        for (String[] c : cases) {
            click(login, c[0].equals("1") ? R.id.tv_register : R.id.tv_right);
            Intent phoneCheck = started(login, PhoneCheckActivity.class);
            assertEquals(Integer.parseInt(c[0]), phoneCheck.getIntExtra("entrance", 0));
            PhoneCheckActivity activity = Robolectric.buildActivity(PhoneCheckActivity.class, phoneCheck).setup().get();
            ((TextView) activity.findViewById(R.id.edit_phone)).setText(c[1]);
            // Asking for a code sends it through the stub server before the check screen opens.
            click(activity, R.id.btn_code);
            Intent check = waitStarted(activity, CodeCheckActivity.class);
            assertEquals(Integer.parseInt(c[0]), check.getIntExtra("entrance", 0));
            assertEquals(c[1], check.getStringExtra("phone"));
            // The stub server keeps the code it sent for each phone, so a non-null code means the
            // request reached it.
            assertNotNull(server.smsCode(c[1]));
        }
    }

    @Test
    public void serverSwitchChangesTheBaseUrl() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.edit_phone);
        phone.setText("13800000011");
        // The long press on the greeting opens the server picker only for some phones, as decided
        // by the screen.
        activity.findViewById(R.id.tv_hello).performLongClick();
        // For this phone the long press opens nothing.
        assertNull(ShadowDialog.getLatestDialog());

        DefaultRetrofit.createHttpRequest(ApiService.class); // a client built on the stand-in's URL
        phone.setText("13800000001");
        activity.findViewById(R.id.tv_hello).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelNetDialog && dialog.isShowing());
        dialog.findViewById(R.id.rb_test).performClick();
        assertEquals("https://203.0.113.1", app.getNetUrl());
        // Choosing a server clears the cached Retrofit instance so the next client is built on the
        // new base URL; the client built earlier makes sure the field was set before.
        assertNull(ReflectionHelpers.getField(DefaultRetrofit.getInstance().getmBasicsRetrofit(), "mRetrofit"));
        // Picking a server also closes the picker.
        assertFalse(dialog.isShowing());
    }

    /**
     * The login screen with the phone and password typed, the agreement ticked or not, login tapped.
     */
    private LoginActivity loginAs(String phone, String pwd, boolean agree) {
        // A new launcher on each call; since setUp stores the agreement as accepted, no dialog is
        // in the way.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edit_phone)).setText(phone);
        ((TextView) activity.findViewById(R.id.edit_pwd)).setText(pwd);
        if (agree) {
            click(activity, R.id.iv_agree);
        }
        click(activity, R.id.btn_login);
        return activity;
    }

    private void simulateLocation(double longitude, double latitude) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
    }

    /**
     * Clicks as a tap does: ButterKnife's debouncing lets the next click through once the main
     * looper has run.
     */
    private static void click(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent, so repeated calls see each start in turn.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent waitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        // Waits for any started screen, then checks its class, so a wrong screen fails the assert
        // instead of timing out.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return started(activity, screen);
    }

}
