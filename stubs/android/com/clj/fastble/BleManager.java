// Stand-in for FastBle's BleManager: LE scan filtered by the scan rule, connectGatt with service
// discovery, notify through the CCC descriptor and characteristic writes over android.bluetooth;
// every callback is delivered on the main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private Scan scan;
    private final Runnable scanTimeout = this::cancelScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public Context getContext() {
        return context;
    }

    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBlueEnable() {
        return adapter() != null && adapter().isEnabled();
    }

    public void enableBluetooth() {
        if (adapter() != null) {
            adapter().enable();
        }
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    public void scan(final BleScanCallback callback) {
        startScan(new Scan(false) {
            @Override
            void started(boolean success) {
                callback.onScanStarted(success);
            }

            @Override
            void found(BleDevice device, boolean first) {
                callback.onLeScan(device);
                if (first) {
                    callback.onScanning(device);
                }
            }

            @Override
            void finished(List<BleDevice> devices) {
                callback.onScanFinished(devices);
            }
        });
    }

    /**
     * Scans until the first device the rule accepts, then connects to it.
     */
    public void scanAndConnect(final BleScanAndConnectCallback callback) {
        startScan(new Scan(true) {
            @Override
            void started(boolean success) {
                callback.onScanStarted(success);
            }

            @Override
            void found(BleDevice device, boolean first) {
                callback.onScanning(device);
            }

            @Override
            void finished(List<BleDevice> devices) {
                BleDevice device = devices.isEmpty() ? null : devices.get(0);
                callback.onScanFinished(device);
                if (device != null) {
                    connect(device, callback);
                }
            }
        });
    }

    private void startScan(Scan newScan) {
        BluetoothLeScanner scanner = isBlueEnable() ? adapter().getBluetoothLeScanner() : null;
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            handler.post(() -> newScan.started(false));
            return;
        }
        scan = newScan;
        scanState = BleScanState.STATE_SCANNING;
        handler.post(() -> newScan.started(true));
        handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        scanner.startScan(null, new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), newScan);
    }

    public void cancelScan() {
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        final Scan ended = scan;
        scan = null;
        scanState = BleScanState.STATE_IDLE;
        handler.removeCallbacks(scanTimeout);
        if (isBlueEnable() && adapter().getBluetoothLeScanner() != null) {
            adapter().getBluetoothLeScanner().stopScan(ended);
        }
        handler.post(() -> ended.finished(ended.devices));
    }

    public void connect(String mac, BleGattCallback callback) {
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        connect(new BleDevice(device, device.getName()), callback);
    }

    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        handler.post(callback::onStartConnect);
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        connection.gatt = bleDevice.getDevice().connectGatt(context, false, connection);
        if (connection.gatt == null) {
            connections.remove(bleDevice.getMac());
            handler.post(() -> callback.onConnectFail(bleDevice, new BleException(-1, "connectGatt failed")));
        }
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Connection c = connection(bleDevice);
        BluetoothGattCharacteristic chr = c == null ? null : c.characteristic(uuidService, uuidNotify);
        BluetoothGattDescriptor ccc = chr == null ? null : chr.getDescriptor(CCC);
        if (ccc != null) {
            c.notifyCallbacks.put(chr.getUuid(), callback);
            ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (c.gatt.setCharacteristicNotification(chr, true) && c.gatt.writeDescriptor(ccc)) {
                return;
            }
            c.notifyCallbacks.remove(chr.getUuid());
        }
        handler.post(() -> callback.onNotifyFailure(new BleException(-1, "notify not enabled: " + uuidNotify)));
    }

    public void stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        Connection c = connection(bleDevice);
        BluetoothGattCharacteristic chr = c == null ? null : c.characteristic(uuidService, uuidNotify);
        if (chr == null) {
            return;
        }
        c.notifyCallbacks.remove(chr.getUuid());
        c.gatt.setCharacteristicNotification(chr, false);
        BluetoothGattDescriptor ccc = chr.getDescriptor(CCC);
        if (ccc != null) {
            ccc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            c.gatt.writeDescriptor(ccc);
        }
    }

    /**
     * Sends data as a single characteristic write whatever its length, whereas FastBle's write
     * without a split flag cuts data longer than 20 bytes into packets.
     */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        Connection c = connection(bleDevice);
        BluetoothGattCharacteristic chr = c == null ? null : c.characteristic(uuidService, uuidWrite);
        if (chr != null && data != null) {
            c.writeCallbacks.put(chr.getUuid(), callback);
            chr.setValue(data);
            if (c.gatt.writeCharacteristic(chr)) {
                return;
            }
            c.writeCallbacks.remove(chr.getUuid());
        }
        handler.post(() -> callback.onWriteFailure(new BleException(-1, "write failed: " + uuidWrite)));
    }

    public void clearCharacterCallback(BleDevice bleDevice) {
        Connection c = connection(bleDevice);
        if (c != null) {
            c.notifyCallbacks.clear();
            c.writeCallbacks.clear();
        }
    }

    public void disconnect(BleDevice bleDevice) {
        Connection c = connection(bleDevice);
        if (c != null) {
            c.active = true;
            c.gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection c : new ArrayList<>(connections.values())) {
            disconnect(c.device);
        }
    }

    /**
     * Stops the scan and closes every connection; the manager stays usable.
     */
    public void destroy() {
        cancelScan();
        disconnectAllDevice();
        for (Connection c : connections.values()) {
            c.gatt.close();
        }
        connections.clear();
    }

    private Connection connection(BleDevice bleDevice) {
        return bleDevice == null ? null : connections.get(bleDevice.getMac());
    }

    private abstract class Scan extends ScanCallback {
        final List<BleDevice> devices = new ArrayList<>();
        final boolean stopOnFirst;

        Scan(boolean stopOnFirst) {
            this.stopOnFirst = stopOnFirst;
        }

        abstract void started(boolean success);

        abstract void found(BleDevice device, boolean first);

        abstract void finished(List<BleDevice> devices);

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            if (name == null) {
                name = device.getName();
            }
            if (scan != this || !scanRule.matches(name, device.getAddress())) {
                return;
            }
            boolean first = true;
            for (BleDevice d : devices) {
                first &= !d.getMac().equals(device.getAddress());
            }
            BleDevice bleDevice = new BleDevice(device, name);
            if (first) {
                devices.add(bleDevice);
            }
            boolean isFirst = first;
            handler.post(() -> found(bleDevice, isFirst));
            if (stopOnFirst) {
                cancelScan();
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            cancelScan();
        }
    }

    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, BleWriteCallback> writeCallbacks = new HashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        boolean active;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic) {
            BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!gatt.discoverServices()) {
                    gatt.disconnect();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                if (connections.get(device.getMac()) == this) {
                    connections.remove(device.getMac());
                }
                if (connected) {
                    handler.post(() -> callback.onDisConnected(active, device, gatt, status));
                } else {
                    handler.post(() -> callback.onConnectFail(device, new BleException(status, "connect failed")));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                return;
            }
            connected = true;
            handler.post(() -> callback.onConnectSuccess(device, gatt, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BleNotifyCallback notify = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
            if (notify == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handler.post(notify::onNotifySuccess);
            } else {
                notifyCallbacks.remove(descriptor.getCharacteristic().getUuid());
                handler.post(() -> notify.onNotifyFailure(new BleException(status, "descriptor write failed")));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BleNotifyCallback notify = notifyCallbacks.get(characteristic.getUuid());
            byte[] value = characteristic.getValue().clone();
            if (notify != null) {
                handler.post(() -> notify.onCharacteristicChanged(value));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleWriteCallback write = writeCallbacks.remove(characteristic.getUuid());
            byte[] value = characteristic.getValue().clone();
            if (write == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Always reports 1 of 1 with the whole array, where FastBle passes the packet
                // index, the packet count and that packet's bytes.
                handler.post(() -> write.onWriteSuccess(1, 1, value));
            } else {
                handler.post(() -> write.onWriteFailure(new BleException(status, "write failed")));
            }
        }
    }
}
