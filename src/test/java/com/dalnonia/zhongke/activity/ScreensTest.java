/*
 * Builds each screen with Robolectric from the extras its caller puts in the intent, checks the
 * text and links it shows, and saves a PNG of it through shot. Native graphics mode lets draw()
 * paint real pixels, so the pictures written under target/screens show the screen. The crash test
 * works differently. It throws on the main looper and lets the app's default handler write the
 * crash file and start the crash screen. It turns the handler's process exit into an exception so
 * the test JVM keeps running.
 */
package com.dalnonia.zhongke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnonia.zhongke.R;
import com.dalnonia.bledevicelibrary.utils.FileUtil;
import com.dalnonia.zhongke.activity.consumable.ConsumableDetailActivity;
import com.dalnonia.zhongke.activity.crash.CrashDialog;
import com.dalnonia.zhongke.activity.device.detaily.DetailyActivity;
import com.dalnonia.zhongke.bean.DetailyModel;
import com.dalnonia.zhongke.bean.MaltInfoModel;
import com.dalnonia.zhongke.AppTestBase;
import com.dalnonia.zhongke.view.AgreementUpdateDialog;
import com.project.core.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web page, consumable detail, device detail and crash screens, each opened from the intent
 * its caller builds.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends AppTestBase {

    @Test
    public void webActivityShowsTitleAndLoadsUrl() throws Exception {
        // As LoginActivity's first agreement link opens it.
        Bundle bundle = new Bundle();
        bundle.putString("title", "用户协议");
        bundle.putString("loadUrl", "file:///android_asset/user_qlink.html");
        // setup() runs create, start and resume, so the title and the WebView's load are done when
        // it returns.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtras(bundle)).setup().get();
        assertEquals("用户协议", text(activity.getWindow().getDecorView(), R.id.tv_title));
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/user_qlink.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("user_qlink.html")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page as one token.
            assertTrue(new java.util.Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h3>用户协议</h3>"));
        }
        shot(activity.getWindow().getDecorView(), "web");
    }

    @Test
    public void agreementDialogLinksOpenPagesAndAgreeIsStored() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementUpdateDialog dialog = new AgreementUpdateDialog(activity);
        // A one-element array, because the listener lambda can only capture an effectively final
        // variable but must record that it was called.
        boolean[] agreed = {false};
        dialog.setAgreeAgreementListener(() -> agreed[0] = true);
        dialog.show();
        ShadowLooper.idleMainLooper();
        shot(dialog.getWindow().getDecorView(), "agreement_dialog");
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The dialog text holds exactly two clickable spans, the first for the local agreement
        // page and the second for the remote one; the clicks below rely on that order.
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/user_qlink.html", page.getStringExtra("loadUrl"));
        assertEquals("用户协议", page.getStringExtra("title"));
        links[1].onClick(content);
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.vendor-site.example/agreement.html", page.getStringExtra("loadUrl"));
        assertEquals("隐私政策", page.getStringExtra("title"));
        dialog.findViewById(R.id.tv_agree).performClick();
        // Agree stores 1 under the agreement key; the 0 passed is only the default returned when
        // nothing is stored.
        assertEquals(1, SPUtils.get(activity, "save_agreement_status", 0));
        assertTrue(agreed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void consumableDetailShowsSummaryAndHistory() throws Exception {
        // As ScanQrHwActivity.setConsumableHis passes the scanned consumable and its history.
        MaltInfoModel current = malt("7", "耗材A", "QR-0042", "2024-05-01 10:00");
        // The remaining time shown is usable minus used: 120 − 45 gives the 75 minutes checked for
        // the first row.
        current.setTimeUseable(120);
        current.setTimeUsed(45);
        ArrayList<MaltInfoModel> his = new ArrayList<>();
        his.add(malt("7", null, null, "2024-05-02 09:30"));
        his.get(0).setConsumableStateHisId("301");
        his.get(0).setCreateBy("13800000001");
        Bundle bundle = new Bundle();
        bundle.putSerializable("maltInfoModels", his);
        bundle.putSerializable("maltInfoModel", current);
        ConsumableDetailActivity activity = Robolectric.buildActivity(ConsumableDetailActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        // Lets the RecyclerView lay out its rows so getChildAt finds them.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = activity.findViewById(R.id.rv_consumableHis);
        // Two rows: the scanned consumable's summary first, then one row for the single history
        // entry.
        assertEquals(2, rv.getChildCount());
        assertEquals("耗材A", text(rv.getChildAt(0), R.id.tv_consumable_name));
        assertEquals("剩余使用时间: 75分钟", text(rv.getChildAt(0), R.id.tv_consumable_createBy));
        assertEquals("二维码: QR-0042", text(rv.getChildAt(0), R.id.tv_consumable_code));
        assertEquals("记录ID: 301", text(rv.getChildAt(1), R.id.tv_consumable_name));
        assertEquals("提交者: 13800000001", text(rv.getChildAt(1), R.id.tv_consumable_createBy));
        assertEquals("提交时间: 2024-05-02 09:30", text(rv.getChildAt(1), R.id.tv_consumable_createTime));
        shot(activity.getWindow().getDecorView(), "consumable_detail");
    }

    @Test
    public void deviceDetailShowsScannedFields() throws Exception {
        // The fields ScanQrHwActivity.setDeviceDetail copies into "detailyModels".
        DetailyModel model = new DetailyModel();
        model.setName("理疗仪1号");
        model.setCode("DEV-0001");
        model.setDeviceMac("AA:BB:CC:DD:EE:01");
        model.setCreateTime("2024-01-02 08:00");
        model.setFirstBootTime("2024-01-03 09:00");
        model.setLastBootTime("2024-05-04 10:00");
        model.setUpdateTime("2024-05-05 11:00");
        model.setUpdateBy("admin");
        model.setTotalRunTime("360");
        model.setTotalUse("12");
        model.setTotalRunTimeHis("720");
        model.setTotalUseHis("24");
        model.setTouristTotalRunTimeHis("30");
        model.setTouristTotalUseHis("2");
        // The location field is JSON; the screen joins its six parts with spaces in the order
        // nation, province, city, district, street, street number.
        model.setIllegalAreaAddress("{\"nation\":\"中国\",\"province\":\"北京市\",\"city\":\"北京市\","
                + "\"district\":\"东城区\",\"street\":\"东长安街\",\"street_number\":\"1号\"}");
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailyModels", model);
        DetailyActivity activity = Robolectric.buildActivity(DetailyActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        String shown = text(activity.getWindow().getDecorView(), R.id.tv_detaily);
        String[] expected = {"设备名称: 理疗仪1号", "设备编码: DEV-0001", "MAC: AA:BB:CC:DD:EE:01",
                "创建时间: 2024-01-02 08:00", "首次开机: 2024-01-03 09:00", "最近开机: 2024-05-04 10:00",
                "更新时间: 2024-05-05 11:00", "更新者: admin", "累计运行: 360", "累计使用: 12",
                "历史累计运行: 720", "历史累计使用: 24", "游客历史累计运行: 30", "游客历史累计使用: 2",
                "位置: 中国 北京市 北京市 东城区 东长安街 1号"};
        // The screen shows every field in one TextView, one label and value per line, in this
        // order.
        assertEquals(String.join("\n", expected), shown);
        shot(activity.getWindow().getDecorView(), "device_detail");
    }

    @Test
    public void uncaughtExceptionWritesCrashFileAndOpensCrashDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IllegalStateException boom = new IllegalStateException("boom");
        new Handler(Looper.getMainLooper()).post(() -> {
            throw boom;
        });
        Throwable thrown = null;
        try {
            // Robolectric rethrows an exception from a posted task out of idleMainLooper; it is
            // caught so it can be handed to the default handler as the runtime would.
            ShadowLooper.idleMainLooper();
        } catch (IllegalStateException e) {
            thrown = e;
        }
        // The runtime hands an exception that leaves the main looper to the default handler, which
        // then ends the process: the exit is turned into an exception here.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Looper.getMainLooper().getThread(), thrown);
            // Reached only if the handler returned without calling System.exit.
            fail("the process did not end");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
            // Tests that follow without the app must not end the test JVM on an uncaught exception.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        String trace = Log.getStackTraceString(boom);
        File[] files = new File(FileUtil.getCrashPath()).listFiles();
        // One crash gives one file, and its text starts with the exception's class and message.
        assertEquals(1, files.length);
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), "UTF-8").startsWith("java.lang.IllegalStateException: boom"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent the handler started is replayed to build the crash screen, which must show
        // the full trace that Log.getStackTraceString gives.
        CrashDialog dialog = Robolectric.buildActivity(CrashDialog.class, intent).setup().get();
        assertEquals(trace, text(dialog.getWindow().getDecorView(), R.id.tv_crash));
        shot(dialog.getWindow().getDecorView(), "crash_dialog");
        // Deleting the crash logs empties the directory, so later tests start without this file.
        FileUtil.deleteCrashLog(FileUtil.getCrashPath());
        assertEquals(0, new File(FileUtil.getCrashPath()).listFiles().length);
    }

    /**
     * Builds a consumable with only the fields the screens read; name and code may be null, as in
     * the history row.
     */
    private static MaltInfoModel malt(String id, String name, String code, String time) {
        MaltInfoModel m = new MaltInfoModel();
        m.setConsumableId(id);
        m.setConsumableName(name);
        m.setConsumableCode(code);
        m.setCreateTime(time);
        return m;
    }

    /**
     * Reads the text of a TextView under the given view; an id not found there gives null and so a
     * NullPointerException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void shot(View view, String name) throws Exception {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, which is not an error here.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
