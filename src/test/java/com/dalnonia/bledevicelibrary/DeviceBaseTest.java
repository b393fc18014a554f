/*
 * Drives DeviceBase against a FakeBleDevice under Robolectric. Each test connects through a real
 * scan, then checks the frames the device receives and the callbacks the Recorder collects. Setup
 * commands are checked as AES frames opened with FakeBleDevice.open, and the AES and YModem
 * upgrades are checked packet by packet while the device's reply function answers each write. The
 * error test covers a fixed error reply, a failing status, silence and a cancel. Time moves only
 * when a test idles the main looper, so the tests idle after each step that waits on the device.
 */
package com.dalnonia.bledevicelibrary;

import static com.dalnonia.bledevicelibrary.FakeBleDevice.idle;
import static com.dalnonia.bledevicelibrary.FakeBleDevice.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalnonia.bledevicelibrary.bledevice.aes.AESPK;
import com.dalnonia.bledevicelibrary.bledevice.base.DeviceBase;
import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleMsg;
import com.dalnonia.bledevicelibrary.bledevice.control.DataConversion;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardwareSetup;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.ymodemupdate.HardwareYmodemUpgrades;
import com.dalnonia.bledevicelibrary.bledevice.s1.S1ExecuteCmd;
import com.dalnonia.bledevicelibrary.bledevice.ymodemupdate.YModemUtil;
import com.dalnonia.bledevicelibrary.utils.MD5Util;
import com.dalnonia.zhongke.utils.AES;
import com.dalnonia.zhongke.utils.BleFileSendUtilAES;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceBaseTest {
    private static final String MAC = "C0:11:22:33:44:55";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FakeBleDevice device;
    private final Recorder recorder = new Recorder();

    /**
     * Makes the fake device first, then the DeviceBase from the supplier, and scans for its MAC.
     * 100 ms of looper time must cover scan, connection, service discovery and enabling
     * notifications, which the assertion checks before the Recorder is attached. Each call
     * replaces the device field, so written starts empty for the new link.
     */
    private DeviceBase connect(Supplier<DeviceBase> newBase) {
        device = new FakeBleDevice("QLINK", MAC);
        DeviceBase base = newBase.get();
        base.initScanRule(MAC);
        base.startScanBle();
        idle(100);
        assertTrue(base.isConnect() && device.isNotifying());
        base.setHardwareSetupListener(recorder);
        return base;
    }

    private static DeviceBase aesDevice() {
        return new DeviceBase(new HardwareSetup(new AESPK(new AES(null, null, null, 0))), "QLINK");
    }

    /**
     * Random bytes seeded with the size give the same content for the same size.
     * TemporaryFolder.newFile fails on an existing file, so each test makes app1.sbin at most once
     * and then reuses its path.
     */
    private File firmware(int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File file = folder.newFile("app1.sbin");
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * The device's answer to an upgrade packet is an update frame carrying the phase byte and one
     * status byte.
     */
    private static byte[] ack(int phase, int status) {
        return BleFileSendUtilAES.setUpdate(new AES(), 7, 9, (byte) phase, new byte[]{(byte) status});
    }

    @Test
    public void setupCommandsAreAesFramesAndRepliesReachTheCaller() {
        DeviceBase base = connect(DeviceBaseTest::aesDevice);
        List<byte[]> replies = new ArrayList<>();
        base.setOnDeviceCmdCall(new HardwareSetup.OnDeviceCmdCall() {
            @Override
            public void onDeviceCmd(BleMsg s) {
            }

            @Override
            public void onDeviceCmd(byte[] data) {
                replies.add(data);
            }
        });
        // Each opened payload begins with its command number and 0: initDevice gives {0,0},
        // getSoftwareVersion gives {1,0}, and changeMac gives {3,0} followed by the MAC text.
        base.initDevice();
        base.getSoftwareVersion();
        base.changeMac("112233445566");
        assertEquals(0x5A, device.written.get(0)[0] & 0xFF);
        assertArrayEquals(new byte[]{0, 0}, open(device.written.get(0)));
        assertArrayEquals(new byte[]{1, 0}, open(device.written.get(1)));
        assertEquals("\3\0" + "112233445566", new String(open(device.written.get(2))));
        // The notified bytes reach the caller's byte-array callback unchanged once idle(0) runs
        // the queued work.
        device.notify(new byte[]{(byte) 0xDF, 6, 0, 0});
        idle(0);
        assertArrayEquals(new byte[]{(byte) 0xDF, 6, 0, 0}, replies.get(0));
    }

    @Test
    public void aesUpgradeSendsOnePacketPerAck() throws Exception {
        DeviceBase base = connect(DeviceBaseTest::aesDevice);
        // The flag is false only for data whose first byte is 0xCC.
        base.setDataInterceptionConversion(b -> new DataConversion(b[0] != (byte) 0xCC, b));
        // Echoes the phase of each opened packet with status 0, so every write gets exactly one
        // answer.
        device.reply = w -> ack(open(w)[0], 0);
        byte[] file = Files.readAllBytes(firmware(300).toPath());
        base.updateDevice(folder.getRoot() + "/app1.sbin");
        idle(100);

        // The 300-byte file is sent padded with 0xFF up to 304 bytes.
        byte[] padded = Arrays.copyOf(file, 304);
        Arrays.fill(padded, 300, 304, (byte) 0xFF);
        ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        List<byte[]> packets = new ArrayList<>();
        for (byte[] w : device.written) {
            packets.add(open(w));
        }
        // Phase 0 announces the padded length, 304 = 0x130, as the four little-endian bytes 48, 1,
        // 0, 0.
        assertArrayEquals(new byte[]{0, 48, 1, 0, 0}, packets.get(0));
        // The three phase-1 packets carry the padded file in order, so their bodies joined must
        // equal it.
        for (byte[] p : packets.subList(1, 4)) {
            assertEquals(1, p[0]);
            chunks.write(p, 1, p.length - 1);
        }
        assertArrayEquals(padded, chunks.toByteArray());
        assertEquals(2, packets.get(4)[0]);
        // Phase 2 carries the MD5 of the padded data in bytes 1 to 16.
        assertArrayEquals(MD5Util.getMD5Byte(padded), Arrays.copyOfRange(packets.get(4), 1, 17));
        assertEquals(5, packets.size());
        assertTrue(device.lockstep);
        // Five reports, one per packet, stepping by 100 / 5 = 20.
        assertEquals(Arrays.asList(0, 20, 40, 60, 80), recorder.progress);
        assertEquals(100, recorder.complete);
    }

    @Test
    public void ymodemUpgradeSendsTheFileBlockByBlock() throws Exception {
        // The anonymous subclass makes isYmodeUpdate return true.
        HardwareSetup setup = new HardwareSetup(new S1ExecuteCmd(), new AESPK(new AES()), new HardwareYmodemUpgrades());
        DeviceBase base = connect(() -> new DeviceBase(setup, "QLINK") {
            @Override
            public boolean isYmodeUpdate() {
                return true;
            }
        });
        base.setDataInterceptionConversion(b -> new DataConversion(base.isDataConversion(), b));
        base.setUpdatFirmwareType(1);
        byte[] file = Files.readAllBytes(firmware(2500).toPath());
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        List<String> heads = new ArrayList<>();
        int[] eots = {0};
        // Acts as the YModem receiver. The first EOT (4) gets NAK (0x15) and the second gets ACK
        // then C (0x06, 0x43). Any other write shorter than 133 bytes must be the start command
        // and gets C. Header block 0 gets ACK plus C, or ACK alone when its data starts with zero,
        // which closes the session. Each data block gets ACK.
        device.reply = w -> {
            if (w.length == 1 && w[0] == 4) {
                return eots[0]++ == 0 ? new byte[]{0x15} : new byte[]{0x06, 0x43};
            }
            if (w.length < 133) {
                assertEquals("\1MCU1A", new String(w));
                return new byte[]{0x43};
            }
            // A block is a start byte, the block number, its complement, the data and a big-endian
            // CRC-16 of the data; the number XOR its complement is -1 as bytes.
            byte[] data = Arrays.copyOfRange(w, 3, w.length - 2);
            int crc = YModemUtil.crc16(data);
            assertTrue((w[1] ^ w[2]) == -1 && (byte) (crc >> 8) == w[w.length - 2] && (byte) crc == w[w.length - 1]);
            if (w[1] == 0) {
                // trim drops the trailing zero padding, so the first header reads app1.sbin, a
                // zero byte and 2500, and the closing empty header reads as an empty string.
                heads.add(new String(data).trim());
                return data[0] == 0 ? new byte[]{0x06} : new byte[]{0x06, 0x43};
            }
            // Data blocks hold 1024 bytes and count from 1, so after 2048 bytes have arrived the
            // next must be block 3.
            assertEquals(received.size() / 1024 + 1, w[1]);
            received.write(data, 0, data.length);
            return new byte[]{0x06};
        };
        base.updateDevice(folder.getRoot() + "/app1.sbin");
        idle(100);

        assertEquals(Arrays.asList("app1.sbin\0" + 2500, ""), heads);
        byte[] all = received.toByteArray();
        assertArrayEquals(file, Arrays.copyOf(all, 2500));
        // 2500 bytes need three 1024-byte blocks, 3072 bytes, with the padding 0x1A as the final
        // byte.
        assertEquals(3072, all.length);
        assertEquals(0x1A, all[3071]);
        assertTrue(device.lockstep);
        assertEquals(100, recorder.complete);
        assertEquals(null, recorder.error);
    }

    @Test
    public void upgradeErrorsEndInTheErrorCallback() throws Exception {
        DeviceBase base = connect(DeviceBaseTest::aesDevice);
        base.setDataInterceptionConversion(b -> new DataConversion(b[0] != (byte) 0xCC, b));
        // Every write gets the same fixed frame starting 0xCC 0x33, and the upgrade stops with the
        // asserted text after its first packet.
        device.reply = w -> new byte[]{(byte) 0xCC, 0x33, 5, 0, 0, 0, 0, 9, 0, 0};
        base.updateDevice(firmware(100).getPath());
        idle(100);
        assertEquals("升级解密错误", recorder.error);
        assertEquals(1, device.written.size());
        // A status of 1 for the first packet ends the second attempt. written keeps the earlier
        // write, so its size becomes 2.
        device.reply = w -> ack(open(w)[0], 1);
        base.updateDevice(folder.getRoot() + "/app1.sbin");
        idle(100);
        assertEquals("1  crc检验错误", recorder.error);
        assertEquals(2, device.written.size());

        HardwareSetup setup = new HardwareSetup(new S1ExecuteCmd(), new AESPK(new AES()), new HardwareYmodemUpgrades());
        // The second connect replaces the fake device, whose default reply stays silent, and
        // written counts from zero again.
        DeviceBase ymodem = connect(() -> new DeviceBase(setup, "QLINK"));
        ymodem.setDataInterceptionConversion(b -> new DataConversion(false, b));
        ymodem.updateDevice(folder.getRoot() + "/app1.sbin");
        // With no answer the sender writes 11 times within 60 s of looper time and then reports
        // timeout.
        idle(60000);
        assertEquals("timeout", recorder.error);
        assertEquals(11, device.written.size());
        // Cleared so the next assertion passes only on a new error from the cancel.
        recorder.error = null;
        ymodem.updateDevice(folder.getRoot() + "/app1.sbin");
        // Two 0x18 bytes, the YModem cancel, end the transfer with an error.
        device.notify(new byte[]{0x18, 0x18});
        idle(0);
        assertNotNull(recorder.error);
    }

    /**
     * Keeps every progress value in order, the last complete value (-1 until called) and the last
     * error text; the other callbacks do nothing.
     */
    private static class Recorder implements HardwareSetup.HardwareSetupListener {
        final List<Integer> progress = new ArrayList<>();
        int complete = -1;
        String error;

        @Override
        public void onuSoftwareVersionUpgrading(int p) {
            progress.add(p);
        }

        @Override
        public void onuSoftwareVersionUpdateComplete(int p) {
            complete = p;
        }

        @Override
        public void onuSoftwareVersionUpdateError(String e) {
            error = e;
        }

        @Override
        public void onDevicveID(byte[] id) {
        }

        @Override
        public void onSoftwareVersion(String v) {
        }

        @Override
        public void onChangeMac(String s) {
        }

        @Override
        public void onHandshake(BleMsg s) {
        }

        @Override
        public void onDeviceCmd(BleMsg s) {
        }
    }
}
