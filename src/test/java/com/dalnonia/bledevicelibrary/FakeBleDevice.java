/*
 * Acts as the device end of the BLE link. The constructor makes the adapter's scan find a named
 * device and routes its GATT connection to accept, which builds the service, wraps the app's GATT
 * callback and posts the connection. Each write through the wrapper is recorded in written, passed
 * to the app and answered through reply on a later main-loop turn, while notify pushes a value to
 * the app at once. open unwraps the app's frames so tests can compare plain payloads.
 */
package com.dalnonia.bledevicelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.dalnonia.zhongke.utils.AES;
import com.dalnonia.zhongke.utils.CRC16Util;
import com.dalnonia.zhongke.utils.DataChangeUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

/**
 * The device side under Robolectric's Bluetooth shadows: advertises a name and MAC, accepts the
 * GATT connection with service ffb0 (ffb1 write, ffb2 notify), records every write and notifies
 * what the test or its reply function answers.
 */
public class FakeBleDevice {
    /**
     * Client characteristic configuration descriptor; the app writes the enable value here, and
     * isNotifying reads it back.
     */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public final List<byte[]> written = new ArrayList<>();
    /** Stays true while every write follows exactly one answer of the device. */
    public boolean lockstep = true;
    /**
     * Notifications sent so far, by reply or by the test, which lockstep compares with the write
     * count.
     */
    private int notified;
    /** Answer to a write (null: none), notified on a later main-loop turn. */
    public Function<byte[], byte[]> reply = w -> null;
    private final BluetoothGattCharacteristic notifyChr = new BluetoothGattCharacteristic(uuid("ffb2"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private BluetoothGatt gatt;

    public FakeBleDevice(String name, String mac) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Drops the BleManager singleton left by an earlier device and inits it again with this
        // test's Application.
        BleManager.getInstance().destroy();
        BleManager.getInstance().init(RuntimeEnvironment.getApplication());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // The app's GATT connection to this device reaches accept.
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        // The scan result the app's scan will find, with -40 as its signal strength.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -40, 0));
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    private void accept(BluetoothGatt g) {
        gatt = g;
        BluetoothGattService service = new BluetoothGattService(uuid("ffb0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("ffb1"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The app must write the enable value to this descriptor before isNotifying turns true.
        notifyChr.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyChr);
        ShadowBluetoothGatt shadow = shadowOf(g);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifyChr);
        // Keeps the app's callback so the wrapper can forward to it and see each write first.
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(gatt, c);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                // Copied so a later change to the characteristic's value leaves the record intact.
                byte[] value = c.getValue().clone();
                written.add(value);
                // Holds only if this write follows exactly one answer per earlier write; for
                // example the third write must come after two notifications. Once false it stays
                // false.
                lockstep &= written.size() == notified + 1;
                // The app hears of the write before the reply is computed and posted, so the
                // answer arrives on a later main-loop turn.
                app.onCharacteristicWrite(gatt, c, status);
                byte[] answer = reply.apply(value);
                if (answer != null) {
                    new Handler(Looper.getMainLooper()).post(() -> FakeBleDevice.this.notify(answer));
                }
            }
        });
        // Posted, so the connection completes only when the test idles the main looper.
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(g.getDevice().getAddress()));
    }

    public boolean isNotifying() {
        BluetoothGattDescriptor ccc = notifyChr.getDescriptor(CCC);
        // True once connected and the app has written the enable value to the descriptor.
        return gatt != null && Arrays.equals(ccc.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    public void notify(byte[] value) {
        // Counted for lockstep; the value then goes to the current callback, the wrapper, at once
        // on the caller's thread.
        notified++;
        notifyChr.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyChr);
    }

    /** The link drops, as when the device goes out of range. */
    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(gatt.getDevice().getAddress());
    }

    public byte[] last() {
        return written.get(written.size() - 1);
    }

    /**
     * Runs the main-looper tasks due within the next millis, moving its clock; 0 runs only what is
     * due now.
     */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Opens a 5A5A / CC33 frame the way the device does: checks the length and the CRC over
     * length, IV randoms and payload, then decrypts with the device's key (the default one).
     */
    public static byte[] open(byte[] frame) {
        // A frame is two start bytes, a length byte, that many bytes of IV values and ciphertext,
        // then two CRC bytes; a length of 20 needs a 25-byte frame with the CRC at 23 and 24.
        int length = frame[2] & 0xFF;
        byte[] crc = DataChangeUtil.intToByteArray(CRC16Util.crc16Modbus(Arrays.copyOfRange(frame, 2, 3 + length), length + 1), 2);
        if (frame.length != length + 5 || crc[0] != frame[3 + length] || crc[1] != frame[4 + length]) {
            // A bad frame gives null, so an assertArrayEquals against it fails.
            return null;
        }
        AES aes = new AES();
        // Two 2-byte values at 3..4 and 5..6 build the IV, and the ciphertext runs from byte 7 up
        // to the CRC.
        int a = DataChangeUtil.byteArrayToInt(Arrays.copyOfRange(frame, 3, 5));
        int b = DataChangeUtil.byteArrayToInt(Arrays.copyOfRange(frame, 5, 7));
        return aes.decrypt(Arrays.copyOfRange(frame, 7, 3 + length), aes.getAESIv(a, b));
    }
}
