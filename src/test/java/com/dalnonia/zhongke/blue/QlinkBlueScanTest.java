/*
 * Exercises QlinkBlueScan and QlinkBlueScanNew against a FakeBleDevice under Robolectric, checking
 * the byte frames they write and the callbacks they raise. Each test starts from connect(). It
 * gives the scanner a command callback that marks the handshake done on a DF 06 reply and logs any
 * other reply, plus a time callback that logs ticks and finishes. It then sets maximum powers and
 * feature params and scans for MAC. After idle(100) the device must be connected and notifying
 * before sendHand is called. Time moves only through idle, so retries and countdowns run without
 * real waiting, and close() in @After shuts the controller and drains pending work.
 */
package com.dalnonia.zhongke.blue;

import static com.dalnonia.bledevicelibrary.FakeBleDevice.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.clj.fastble.utils.HexUtil;
import com.dalnonia.bledevicelibrary.FakeBleDevice;
import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleMsg;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardwareSetup;
import com.dalnonia.zhongke.bean.DeviceModelListBean;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QlinkBlueScanTest {
    /**
     * The scan rule and the FakeBleDevice use the same address, so the scan finds it.
     */
    private static final String MAC = "C0:11:22:33:44:66";
    /** Feature params 01 55 AA: byte 01 points at 0x55, whose bits weigh 64 + 36 + 16 + 4. */
    private static final byte FIRST = 120;
    private FakeBleDevice device;
    private QlinkBlueScan scan;
    /**
     * Holds replies, ticks and finishes as text such as "reply 0c01", "1 at 30000" and "finish 2".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void connect() {
        device = new FakeBleDevice("QLINK-01", MAC);
        scan = QlinkBlueScan.getInstance();
        scan.setOnDeviceCmdCall(new HardwareSetup.OnDeviceCmdCall() {
            @Override
            public void onDeviceCmd(byte[] r) {
                // DF 06 is the handshake reply; it is consumed here instead of being logged.
                if (r[0] == (byte) 0xDF && r[1] == 6) {
                    scan.setHandshake(true);
                } else {
                    events.add("reply " + HexUtil.encodeHexStr(r));
                }
            }

            @Override
            public void onDeviceCmd(BleMsg s) {
            }
        });
        scan.setOnTimeChange(new QlinkBlueScan.OnTimeChange() {
            @Override
            public void changePower(int power, int model) {
            }

            @Override
            public void onTimeChange(long time, int model) {
                events.add(model + " at " + time);
            }

            @Override
            public void onTimeFinish(int model) {
                events.add("finish " + model);
            }
        });
        scan.initTimeListener();
        scan.setMaxPower(20, 30, 40, 30, 30, 30, "0155AA", "0155AA", "0155AA");
        scan.initScanRule(MAC);
        scan.startScanBle();
        idle(100);
        assertTrue(scan.isConnect() && device.isNotifying());
        scan.sendHand();
    }

    @After
    public void close() {
        scan.close();
        idle(0);
    }

    /**
     * A mode frame is FIRST, model, power, then 3*model + 2*power cast to byte; e.g. model 8,
     * power 2 ends with 24 + 4 = 28.
     */
    private void assertFrame(int model, int power, byte[] frame) {
        assertArrayEquals(new byte[]{FIRST, (byte) model, (byte) power, (byte) (3 * model + 2 * power)}, frame);
    }

    @Test
    public void handshakeUntilDf06ThenModeFramesAndCloseFrame() {
        // The handshake frame 01 55 AA goes out and is sent again a second later, making two
        // writes. It stops once DF 06 arrives, so three more seconds add nothing.
        idle(1000);
        assertArrayEquals(new byte[]{1, 0x55, (byte) 0xAA}, device.last());
        idle(1000);
        assertEquals(2, device.written.size());
        device.notify(new byte[]{(byte) 0xDF, 6});
        idle(3000);
        assertEquals(2, device.written.size());

        // Channel 1 starts at power 0 and two raises give 1 and 2. Channels 2 and 3 start with
        // model bytes 12 and 18, and pause1 writes channel 1 at power 0 again: six frames in all.
        scan.start(1);
        scan.setPower(true, 1);
        scan.setPower(true, 1);
        scan.start(2);
        scan.start(3);
        scan.pause1();
        List<byte[]> frames = device.written.subList(2, device.written.size());
        assertEquals(6, frames.size());
        assertFrame(8, 0, frames.get(0));
        assertFrame(8, 1, frames.get(1));
        assertFrame(8, 2, frames.get(2));
        assertFrame(12, 0, frames.get(3));
        assertFrame(18, 0, frames.get(4));
        assertFrame(8, 0, frames.get(5));

        // Any other reply reaches the command callback once the looper runs.
        device.notify(new byte[]{0x0C, 0x01});
        idle(0);
        assertTrue(events.contains("reply 0c01"));
        // Closing writes DE DE DE DE as the final frame.
        scan.close();
        assertArrayEquals(new byte[]{(byte) 0xDE, (byte) 0xDE, (byte) 0xDE, (byte) 0xDE}, device.last());
    }

    @Test
    public void channelTimeRunsOutAndPausesTheChannel() {
        // The handshake is marked done directly, so channel frames go out without the DF 06
        // exchange.
        scan.setHandshake(true);
        // Both channels get program time 1: a tick is logged at 30 s, both finish by 60 s, and
        // channel 1 then counts one use.
        scan.setProgramTime1(1);
        scan.setProgramTime2(1);
        scan.setDisConnectPowerValue2(40);
        scan.start(1);
        scan.start(2);
        events.clear();
        idle(30000);
        assertTrue(events.contains("1 at 30000"));
        idle(30000);
        assertTrue(events.containsAll(Arrays.asList("finish 1", "finish 2")));
        assertEquals(1, scan.getOneUseTime(1));
        // The last frame is channel 2's model 12 at power 0, so finishing pauses the channel, and
        // a further 30 s writes nothing.
        assertFrame(12, 0, device.last());
        int written = device.written.size();
        idle(30000);
        assertEquals(written, device.written.size());
    }

    /** 02 55 AA points at its last byte AA (bits weigh 9 + 49 + 25 + 9); 80 points past the end. */
    @Test
    public void firstByteFromAnyFeatureParams() {
        scan.setHandshake(true);
        // Channel 1 takes 0255AA and channel 2 takes 8055AA, and the asserts show first bytes of
        // 92 and 0.
        scan.setMaxPower(20, 30, 40, 30, 30, 30, "0255AA", "8055AA", "0155AA");
        scan.start(1);
        assertEquals(92, device.last()[0]);
        scan.start(2);
        assertEquals(0, device.last()[0]);

        // QlinkBlueScanNew derives the same first byte from the same params, so its six-byte frame
        // starts with 92.
        QlinkBlueScanNew next = newScan("0255AA");
        next.sendSixByte();
        assertArrayEquals(new byte[]{92, 2, 0, 0}, device.last());
    }

    @Test
    public void heatAfterTheModelsWereClearedGoesOutNextTime() {
        // Intervals on the computation scheduler fire only when the TestScheduler is advanced, io
        // work runs inline, and RxJava's global error handler collects errors instead of throwing
        // them.
        TestScheduler clock = new TestScheduler();
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            QlinkBlueScanNew next = newScan("0155AA");
            // The interval is started, then the models are cleared before it fires; the tick at 1
            // s must leave errors empty.
            next.intervalDeviceHeat(0, false);
            next.clearData();
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            // The model is restored and the interval started again, so its next tick writes model
            // 8's power frame.
            next.setMaxPower(Collections.singletonList(model("0155AA")), false);
            next.intervalDeviceHeat(0, false);
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            assertArrayEquals(new byte[]{FIRST, 8, -1, 22}, device.last()); // model 8's power frame
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // reset removes every RxJava hook set above, so the swapped schedulers and error
            // handler don't reach other tests.
            RxJavaPlugins.reset();
        }
    }

    /** The newer controller on the same connected device, with one model. */
    private QlinkBlueScanNew newScan(String featureParams) {
        // Reuses the BleDevice that connect() connected, so frames reach the same FakeBleDevice.
        QlinkBlueScanNew next = QlinkBlueScanNew.getInstance();
        next.setBleDevice(scan.getBleDevice());
        next.setMaxPower(Collections.singletonList(model(featureParams)), false);
        return next;
    }

    /**
     * Only the feature params are set; other fields keep DeviceModelListBean's defaults.
     */
    private static DeviceModelListBean model(String featureParams) {
        DeviceModelListBean model = new DeviceModelListBean();
        model.setFeatureParams(featureParams);
        return model;
    }
}
