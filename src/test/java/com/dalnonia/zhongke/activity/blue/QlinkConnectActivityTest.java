/*
 * Signs a phone in on the stub server, fetches that device's record through the app's API client,
 * places a fake device at the record's address and opens the control screen with the matching
 * extras. Each test drives the screen with clicks and looper time. It checks three things: the
 * views, the frames written to the fake device, and the usage, shares and owners the stub server
 * records. idle moves fake time only; await also sleeps in real time, since the stub server
 * answers on other threads. tearDown closes the device connection unless the screen already has,
 * then destroys the screen.
 */
package com.dalnonia.zhongke.activity.blue;

import static com.dalnonia.bledevicelibrary.FakeBleDevice.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnonia.bledevicelibrary.FakeBleDevice;
import com.dalnonia.zhongke.AppTestBase;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.scan.ScanQrHwActivity;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.bean.DeviceModel;
import com.dalnonia.zhongke.blue.QlinkBlueScan;
import com.dalnonia.zhongke.server.StubServer;
import com.dalnonia.zhongke.utils.BlueFirstByteUtils;
import com.project.core.net.DefaultRetrofit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The device control screen started as scan mode 2 starts it, against the server stand-in and the
 * shadowed device.
 */
public class QlinkConnectActivityTest extends AppTestBase {
    /**
     * The handshake frame the screen writes first; the fake device answers this frame and no
     * other.
     */
    private static final byte[] HAND = {2, 1, (byte) 0xA5, 0, 0, 0};
    /** Feature params 0201A5...: byte 02 points at 0xA5, whose bits weigh 9 + 49 + 16 + 4. */
    private static final byte FIRST = 78;
    private StubServer server;
    private ApiService api;
    private FakeBleDevice device;
    private QlinkConnectActivity activity;
    private ActivityController<QlinkConnectActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        pointAt(server);
        // Built after pointAt, so calls made with this client reach the stub server.
        api = DefaultRetrofit.createHttpRequest(ApiService.class);
    }

    @After
    public void tearDown() {
        // A screen that closed has closed the device; otherwise it is closed here for the next test.
        if (activity == null || !activity.isFinishing()) QlinkBlueScan.getInstance().close();
        // The controller exists only if a test opened the screen.
        if (controller != null) controller.pause().stop().destroy();
        idle(0);
        server.stop();
    }

    /** Signs the phone in, then opens the device's screen with ScanQrHwActivity.enterOperate's extras. */
    private void open(String phone, int deviceId) {
        ((MyApplication) RuntimeEnvironment.getApplication()).setToken(server.loginToken(phone));
        DeviceModel model = api.getDeviceInfo4app(deviceId + "").blockingFirst().getData();
        device = new FakeBleDevice("QLINK-01", BlueFirstByteUtils.getMac(model.getDeviceMac()));
        // A reply of DF 06 to the handshake and null to any other write.
        device.reply = w -> Arrays.equals(w, HAND) ? new byte[]{(byte) 0xDF, 6} : null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QlinkConnectActivity.class)
                .putExtra("sel_device_mac", model.getDeviceMac())
                .putExtra("sel_device_id", model.getDeviceId())
                .putExtra("sel_device_type", model.getDeviceType())
                .putExtra("device_is_share", model.getBelong())
                .putExtra("device_countdown_type", model.getDeviceOperAuth());
        controller = Robolectric.buildActivity(QlinkConnectActivity.class, intent).setup();
        activity = controller.get();
        // Ready once the mode labels are filled from the server's device data and the handshake
        // has completed.
        await(() -> text(R.id.tv_model_3).length() > 0 && QlinkBlueScan.getInstance().isHandshake());
    }

    private static void await(BooleanSupplier done) {
        // Up to 500 rounds of 10 ms looper time plus a 10 ms real sleep, about five seconds,
        // before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click queued on the main looper before the test checks its effect.
        ShadowLooper.idleMainLooper();
    }

    private static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void assertFrame(int model, int power, byte[] frame) {
        // Each control frame is FIRST, model, power and the sum 3·model + 2·power; model 8 at
        // power 1 gives 24 + 2 = 26.
        assertArrayEquals(new byte[]{FIRST, (byte) model, (byte) power, (byte) (3 * model + 2 * power)}, frame);
    }

    private static RequestBody json(String body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
    }

    @Test
    public void channelRunsOnAScannedConsumableReportsItsUseAndQuitsWithConfirm() {
        open("13800000011", 101);
        assertEquals("温热", text(R.id.tv_model_1));
        assertEquals("负压", text(R.id.tv_model_3));
        assertEquals("00:20:00", text(R.id.tv_model2_time));
        assertEquals("断开", text(R.id.tv_connect));
        assertArrayEquals(HAND, device.written.get(0));

        // No consumable yet: the button opens scan mode 0 for channel 1, which hands one back.
        click(R.id.btn_pause_1);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanQrHwActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The request code is the channel number, here 1, so the result is applied to that
        // channel.
        assertEquals(1, scan.requestCode);
        assertEquals("101", scan.intent.getStringExtra("sel_device_id"));
        assertEquals(0, scan.intent.getIntExtra("scan_type", 0));
        Intent result = new Intent().putExtra("scan_type",
                api.getConsumableInfo4app("501", "101", "CACB8800004E").blockingFirst().getData());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, result);
        assertEquals("02:00:00", text(R.id.tv_model1_time));

        // Frames are counted from here so the handshake and earlier writes are excluded.
        int sent = device.written.size();
        click(R.id.btn_pause_1);
        click(R.id.tv_model1_add);
        click(R.id.tv_model1_add);
        click(R.id.tv_model1_sub);
        assertEquals("1", text(R.id.tv_model1_power));
        // Three seconds of looper time take three seconds off the channel's countdown.
        idle(3000);
        assertEquals("01:59:57", text(R.id.tv_model1_time));
        click(R.id.btn_pause_1);
        // While paused, the countdown stands still.
        idle(2000);
        assertEquals("01:59:57", text(R.id.tv_model1_time));
        // Five frames, one per click from the start: start at power 0, up to 1 and 2, down to 1,
        // then pause sends power 0 again.
        assertEquals(sent + 5, device.written.size());
        assertFrame(8, 0, device.written.get(sent));
        assertFrame(8, 1, device.written.get(sent + 1));
        assertFrame(8, 2, device.written.get(sent + 2));
        assertFrame(8, 1, device.written.get(sent + 3));
        assertFrame(8, 0, device.written.get(sent + 4));
        // Pause reports one minute used on the consumable and on the device.
        await(() -> server.consumable("501").timeUsed == 46 && server.device(101).totalRunTime == 121);
        // The consumable's status and the device's use count change with the same report.
        assertEquals(3, server.consumable("501").consumableStatus);
        assertEquals(5, server.device(101).totalUse);

        // Back with the channel running asks first, then reports, powers the device off and closes.
        click(R.id.btn_pause_1);
        idle(61000);
        // Back is delivered to onKeyDown directly; with a channel running the screen answers with
        // a confirm dialog instead of closing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.quit_operate_remind),
                ((TextView) confirm.findViewById(R.id.tv_remind)).getText().toString());
        assertFalse(activity.isFinishing());
        clickIn(confirm, R.id.tv_sure);
        await(activity::isFinishing);
        // Usage counts in whole minutes rounded up: the 61 seconds run add two, taking 46 to 48
        // and 121 to 123.
        assertEquals(48, server.consumable("501").timeUsed);
        assertEquals(123, server.device(101).totalRunTime);
        assertArrayEquals(new byte[]{(byte) 0xDE, (byte) 0xDE, (byte) 0xDE, (byte) 0xDE}, device.last());
    }

    @Test
    public void aDropReportsTheUseOnceAndAFailedDeviceUpdateUpdatesNoConsumable() {
        open("13800000011", 101);
        click(R.id.btn_pause_1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("scan_type", api.getConsumableInfo4app("501", "101", "CACB8800004E").blockingFirst().getData()));
        click(R.id.btn_pause_1);
        idle(61000);
        // The link drops: the two minutes so far are reported, then the screen connects again.
        device.disconnect();
        // The 61 seconds before the drop are reported as two minutes, the same rounding as on
        // quit.
        await(() -> server.consumable("501").timeUsed == 47 && server.device(101).totalRunTime == 122);
        await(() -> QlinkBlueScan.getInstance().isHandshake());
        // One second more is reported as one minute, not counted again from the first start.
        click(R.id.btn_pause_1);
        idle(1000);
        click(R.id.btn_pause_1);
        await(() -> server.device(101).totalRunTime == 123);
        assertEquals(48, server.consumable("501").timeUsed);

        // Leaving while the server refuses the device update: its message, no consumable update.
        click(R.id.btn_pause_1);
        idle(61000);
        // Changing the device's id on the stub server makes it refuse the update, and its message
        // appears as a toast.
        server.device(101).deviceId = 999;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        await(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        // After the refusal the screen stays open and the consumable's minutes stay at 48.
        assertFalse(activity.isFinishing());
        assertEquals(48, server.consumable("501").timeUsed);
    }

    @Test
    public void ownerSharesToAPhoneThenUnbindsTheDevice() {
        open("13800000011", 101);
        click(R.id.iv_right);
        clickIn(ShadowDialog.getLatestDialog(), R.id.lyt_device_share);
        Dialog share = ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.edit_input)).setText("13800000033");
        clickIn(share, R.id.tv_sure);
        // The share reaches the stub server asynchronously, so the test waits for a record from
        // device 101 to the typed phone.
        await(() -> server.shares().stream().anyMatch(s -> s.deviceId == 101 && "13800000033".equals(s.to)));

        click(R.id.iv_right);
        clickIn(ShadowDialog.getLatestDialog(), R.id.btn_unbinding);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        await(activity::isFinishing);
        // Unbinding by the owner clears the owner and removes every share of that device.
        assertNull(server.device(101).owner);
        assertTrue(server.shares().stream().noneMatch(s -> s.deviceId == 101));
    }

    @Test
    public void receiverUnbindingCancelsOnlyTheShare() {
        ((MyApplication) RuntimeEnvironment.getApplication()).setToken(server.loginToken("13800000011"));
        // Accepting share 1 first makes this phone a receiver of device 102 before its screen
        // opens.
        assertTrue(api.acceptShareDevice(json("{\"shareId\":\"1\"}")).blockingFirst().isSuccess());
        open("13800000011", 102);
        click(R.id.iv_right);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The share entry is hidden for a receiver.
        assertFalse(menu.findViewById(R.id.lyt_device_share).isShown());
        clickIn(menu, R.id.btn_unbinding);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        await(activity::isFinishing);
        assertTrue(server.shares().isEmpty());
        // The device keeps its owner; only the receiver's share is gone.
        assertEquals("13800000022", server.device(102).owner);
    }
}
