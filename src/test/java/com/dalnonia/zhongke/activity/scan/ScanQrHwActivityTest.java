/*
 * Exercises ScanQrHwActivity in each scan mode chosen by the scan_type extra (absent, or 1 to 5),
 * using native graphics so real bitmaps can be drawn and decoded. Each test opens the activity
 * with the intent its caller would send. It then feeds a ZXing-built QR bitmap either straight
 * into the RemoteView's onFrame or as a PNG returned from a photo-pick result. Finally it polls
 * with await until the activity finishes or the server, a toast or a dialog shows the expected
 * effect. setUp starts a StubServer, points the app at it, stores a login token and grants camera
 * and storage permissions; the RealGetBitmap shadow lets a picked photo be decoded from its
 * registered stream.
 */
package com.dalnonia.zhongke.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnonia.zhongke.AppTestBase;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.blue.QlinkConnectActivity;
import com.dalnonia.zhongke.activity.consumable.ConsumableDetailActivity;
import com.dalnonia.zhongke.activity.device.detaily.DetailyActivity;
import com.dalnonia.zhongke.bean.DetailyModel;
import com.dalnonia.zhongke.bean.MaltInfoModel;
import com.dalnonia.zhongke.server.StubServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Each scan mode as its caller starts it, with codes from the camera stand-in (a QR frame) or a
 * picked photo (a QR PNG), against the server stand-in, signed in as 13800000011.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScanQrHwActivityTest.RealGetBitmap.class)
public class ScanQrHwActivityTest extends AppTestBase {
    /** Robolectric's MediaStore shadow answers getBitmap with a blank bitmap: run the real one. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        /**
         * Delegates through the Media reflector, whose direct call reaches the framework code
         * instead of re-entering this shadow.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) {
            return reflector(Media.class).getBitmap(cr, url);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface Media {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver cr, Uri url);
    }


    private StubServer server;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = MyApplication.getInstance();
        pointAt(server);
        // The token comes from the server for this account, so requests carry it without a login
        // call.
        app.setToken(server.loginToken("13800000011"));
        // Granted on the application up front so the activity's permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mode0ReturnsTheConsumableToTheControlScreenAndMarksAUsedUpOne() throws Exception {
        // As QlinkConnectActivity.scanQr starts it: no scan_type, the device's MAC and id.
        Intent caller = new Intent().putExtra("sel_device_mac", "CACB8800004E").putExtra("sel_device_id", "101");
        // Mode 0: the intent has no scan_type extra.
        ScanQrHwActivity activity = open(caller);
        scan(activity, "QL-CON-501");
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // In this mode the result returns the consumable model under the scan_type key itself.
        MaltInfoModel malt = (MaltInfoModel) shadowOf(activity).getResultIntent().getSerializableExtra("scan_type");
        assertEquals("501", malt.getConsumableId());
        assertEquals(120, malt.getTimeUseable());

        // The same intent again, with a code whose consumable the server then marks used up
        // (status 5); the activity shows malt_use_complete and stays open.
        ScanQrHwActivity second = open(caller);
        scan(second, "QL-CON-502");
        await(() -> server.consumable("502").consumableStatus == 5);
        await(() -> dialogTexts().contains(app.getString(R.string.malt_use_complete)));
        assertFalse(second.isFinishing());
        // 重新扫描 keeps the screen and takes the next code.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertFalse(second.isFinishing());
        // After dismissing, a usable code still finishes the screen, so the same activity keeps
        // scanning.
        scan(second, "QL-CON-501");
        await(second::isFinishing);
    }

    @Test
    public void mode1ShowsTheServersMsgForAnUnknownCodeThenBindsTheNextDevice() throws Exception {
        // Mode 1 rejects a consumable code by toasting the server's message and staying open.
        ScanQrHwActivity activity = open(new Intent().putExtra("scan_type", 1));
        scan(activity, "QL-CON-501");
        await(() -> "设备二维码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // A device code binds the device to this account; the owner field on the server confirms
        // it.
        scan(activity, "QL-DEV-103");
        await(activity::isFinishing);
        assertEquals("13800000011", server.device(103).owner);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void mode2OpensTheControlScreenWithTheDevicesExtras() throws Exception {
        ScanQrHwActivity activity = open(new Intent().putExtra("scan_type", 2));
        scan(activity, "QL-DEV-101");
        await(activity::isFinishing);
        // The device's fields are forwarded with mixed types: the MAC and type as strings, the id
        // and flags as ints.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QlinkConnectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CACB8800004E", next.getStringExtra("sel_device_mac"));
        assertEquals(101, next.getIntExtra("sel_device_id", 0));
        assertEquals("1", next.getStringExtra("sel_device_type"));
        assertEquals(1, next.getIntExtra("device_is_share", 0));
        assertEquals(0, next.getIntExtra("device_countdown_type", -1));
    }

    @Test
    public void mode3OpensTheConsumableDetailWithItsHistoryFromAPickedPhoto() throws Exception {
        ScanQrHwActivity activity = open(roleScan(3));
        activity.findViewById(R.id.iv_sel_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records the picker intent, so the test answers it itself below.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr("QL-CON-501").compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registers the PNG bytes for this content URI; with RealGetBitmap active, getBitmap reads
        // and decodes this stream.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the result as if the picker had returned this photo.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsumableDetailActivity.class.getName(), next.getComponent().getClassName());
        MaltInfoModel malt = (MaltInfoModel) next.getSerializableExtra("maltInfoModel");
        assertEquals("QL-CON-501", malt.getConsumableCode());
        ArrayList<?> his = (ArrayList<?>) next.getSerializableExtra("maltInfoModels");
        // The forwarded history list must match the server's record for consumable 501 in length.
        assertEquals(server.history("501").size(), his.size());
        assertEquals("张三", ((MaltInfoModel) his.get(0)).getCreateBy());
    }

    @Test
    public void mode4OpensTheDeviceDetail() throws Exception {
        ScanQrHwActivity activity = open(roleScan(4));
        scan(activity, "QL-DEV-101");
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailyActivity.class.getName(), next.getComponent().getClassName());
        DetailyModel model = (DetailyModel) next.getSerializableExtra("detailyModels");
        assertEquals("QL-DEV-101", model.getCode());
        assertEquals("理疗仪一号", model.getName());
        // Opens the detail screen from the forwarded intent to check how it formats the model's
        // fields into one text block.
        DetailyActivity detail = Robolectric.buildActivity(DetailyActivity.class, next).setup().get();
        String shown = ((TextView) detail.findViewById(R.id.tv_detaily)).getText().toString();
        assertTrue(shown, shown.contains("\n首次开机: 2023-03-05 08:30:00\n"));
        assertTrue(shown, shown.endsWith("\n位置: 中国 广东省 深圳市 南山区 科技南路 18号"));
    }

    @Test
    public void mode5ChecksTheDeviceCodeAndStaysAsWritten() throws Exception {
        ScanQrHwActivity activity = open(roleScan(5));
        scan(activity, "QL-CON-501");
        await(() -> "设备二维码无效".equals(ShadowToast.getTextOfLatestToast()));
        scan(activity, "QL-DEV-102");
        // setCreateUser does nothing: no screen opens and this one stays.
        for (int i = 0; i < 50; i++) {
            // With no end state to await, this idles about one second (50 × 20 ms) so any
            // asynchronous work can act before asserting that nothing happened.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** As RolesActivity.openScan starts it. */
    private static Intent roleScan(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("scan_type", type);
        return new Intent().putExtras(bundle);
    }

    private ScanQrHwActivity open(Intent intent) {
        // setClass sets the target component on the caller's intent and returns it; mode 0 passes
        // the same intent twice, which sets the same class again.
        return Robolectric.buildActivity(ScanQrHwActivity.class, intent.setClass(app, ScanQrHwActivity.class)).setup().get();
    }

    /** One camera frame showing the code. */
    private static void scan(ScanQrHwActivity activity, String code) throws Exception {
        ((RemoteView) ((ViewGroup) activity.findViewById(R.id.preview_view)).getChildAt(0)).onFrame(qr(code));
    }

    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        // Index i maps to x = i % 240 and y = i / 240, so i = 481 is pixel (1, 2); set cells
        // become opaque black and the rest opaque white.
        for (int i = 0; i < pixels.length; i++) pixels[i] = matrix.get(i % 240, i / 240) ? 0xFF000000 : 0xFFFFFFFF;
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 polls with 20 ms sleeps, about 10 seconds; the main looper is idled before
        // each check so posted callbacks run, and on timeout the latest toast goes into the
        // failure message.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out, last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Empty unless the latest dialog is still showing, so a dismissed dialog's text never matches.
     */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first walk adding each TextView's text in child order.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
