package com.dalnonia.zhongke.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.consumable.ConsumableDetailActivity;
import com.dalnonia.zhongke.activity.device.detaily.DetailyActivity;
import com.dalnonia.zhongke.bean.DetailyModel;
import com.dalnonia.zhongke.bean.MaltInfoModel;
import com.project.core.BaseApplication;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The web page, consumable detail, device detail and crash screens, each opened from the intent
 * its caller builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    @After
    public void tearDown() {
        // LeakCanary allows one install per process; Robolectric creates the Application per test.
        ReflectionHelpers.setStaticField(LeakCanaryInternals.class, "installedRefWatcher", null);
    }

    @Test
    public void consumableDetailShowsSummaryAndHistory() throws Exception {
        // As ScanQrHwActivity.setConsumableHis passes the scanned consumable and its history.
        MaltInfoModel current = malt("7", "耗材A", "QR-0042", "2024-05-01 10:00");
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
        ShadowLooper.idleMainLooper();
        RecyclerView rv = activity.findViewById(R.id.rv_consumableHis);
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
        assertEquals(String.join("\n", expected), shown);
        shot(activity.getWindow().getDecorView(), "device_detail");
    }

    private static MaltInfoModel malt(String id, String name, String code, String time) {
        MaltInfoModel m = new MaltInfoModel();
        m.setConsumableId(id);
        m.setConsumableName(name);
        m.setConsumableCode(code);
        m.setCreateTime(time);
        return m;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void shot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
