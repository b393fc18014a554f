/*
 * Wraps the FastBle BleManager singleton to scan for a device, connect to it, subscribe to its
 * notify characteristic and write commands to it. Scans are filtered by advertised name, or by MAC
 * after initScanRule(mac). Every event is passed to abstract hooks that a subclass implements. A
 * successful connect stores the device in mBleDevice, and bleIndicate, write and close all read
 * that field, so they need a prior connect or setBleDevice. Write results go to an optional
 * CmdSendStateListener. Plain scans started by scanBlue report to an optional ScanBlueListener.
 */
package com.dalnonia.bledevicelibrary.bledevice.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.dalnonia.zhongke.utils.DataChangeUtil;
import com.project.core.util.Logger;

import java.util.List;

/**
 * 蓝牙连接，断开，发送特征值，获取特征值的工具类
 */

public abstract class BleConnectBase {
    public static final String S3 = "S3";//用作S3托盘
    public static final String T1 = "T1";
    /**
     * Receives the outcome of each write. While it is null, write results are only logged.
     */
    protected CmdSendStateListener cmdSendStateListener;
    /**
     * None of the callbacks in this class change this flag; only setConnect or a subclass does.
     */
    protected boolean isConnect;
    /**
     * Set true when the notify subscription succeeds and false when it fails. It stays false until
     * bleIndicate has been answered.
     */
    protected boolean isNotify;
    /**
     * Advertised names used as the scan filter by both the default rule and the MAC rule.
     */
    protected String[] mBleName;


    /**
     * Device from the last successful connect. It is null until then, and it is not cleared on
     * disconnect.
     */
    private BleDevice mBleDevice;

    /**
     * Turns Bluetooth on, installs the name-filter scan rule, then listens for adapter state.
     * Registration uses BleManager's context, so BleManager must already hold one; if it throws,
     * the error is only printed.
     */
    public BleConnectBase(String... bleName) {
        mBleName = bleName;
        enableBluetooth();//连接之前先打开蓝牙
        BleManager.getInstance().initScanRule(getDefaultScanRuleConfig());
        registerBOperationReceiver();
    }

    /**
     * Enabling is asynchronous, so this can still return false right after the request. connect
     * and startScanBle then report Bluetooth as off and stop.
     */
    public boolean enableBluetooth() {
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        return BleManager.getInstance().isBlueEnable();
    }

    public boolean isBlueEnable() {
        return BleManager.getInstance().isBlueEnable();
    }

    /**
     * The true argument turns on fuzzy name matching in FastBle, so a device matches when its name
     * contains one of mBleName. The scan gives up after 10000 ms, that is 10 seconds.
     */
    private BleScanRuleConfig getDefaultScanRuleConfig() {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, mBleName)   // 只扫描指定广播名的设备
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        return scanRuleConfig;
    }

    /**
     * Only ACTION_STATE_CHANGED is acted on, and only when the new state is STATE_OFF, which calls
     * onBlueEnableState(false). Bluetooth turning back on is not reported, and the other
     * registered actions are ignored.
     */
    BroadcastReceiver btOperationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0);
                    if (blueState == BluetoothAdapter.STATE_OFF) {//蓝牙不可用
                        onBlueEnableState(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Subscribes to four actions, though the receiver handles only the adapter state change.
     */
    public void registerBOperationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        try {
            BleManager.getInstance().getContext().registerReceiver(btOperationReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android throws when unregistering a receiver that is not registered. Catching that lets
     * close be called more than once.
     */
    public void ungisterBOperationReceiver() {
        try {
            BleManager.getInstance().getContext().unregisterReceiver(btOperationReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据mac来初始化
     *
     * @param mac
     */
    public void initScanRule(String mac) {
        // A null or empty MAC restores the default fuzzy name filter instead of filtering by
        // address.
        if (TextUtils.isEmpty(mac)) {
            BleManager.getInstance().initScanRule(getDefaultScanRuleConfig());
            return;
        }
        // Name matching is exact here (false), and the MAC filter is added, so only that one
        // address can match.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(false, mBleName)   // 广播名
                .setDeviceMac(mac)                  // 只扫描指定mac的设备
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    public BleDevice getBleDevice() {
        return mBleDevice;
    }

    /**
     * Lets a caller supply the device used by bleIndicate, write and close without connecting
     * through this class.
     */
    public void setBleDevice(BleDevice mBleDevice) {
        this.mBleDevice = mBleDevice;
    }

    /**
     * 连接设备
     */
    public void connect(String mac) {
        // Connects straight to the given MAC without scanning; the installed scan rule does not
        // apply.
        boolean blueEnable = enableBluetooth();//开启手机蓝牙功能
        if (!blueEnable) {
            onBlueEnableState(blueEnable);//告知蓝牙未打开
            return;
        }
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Logger.e("onConnectFail.....");
                connectStatus(false);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The device must be stored before bleIndicate runs, because bleIndicate reads
                // mBleDevice. Notify setup is asynchronous, so isNotify may still be false when
                // connectStatus(true) fires.
                mBleDevice = bleDevice;
                Logger.e("onConnectSuccess....." + bleDevice.getMac());
                bleIndicate();//连接成功后开启通知通道
                connectStatus(true);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Forwarded for both requested and unexpected disconnects.
                disConnected(device);
            }
        });
    }

    /**
     * 蓝牙启动扫描连接
     */
    public void startScanBle() {
        // scanAndConnect uses whichever scan rule is installed, default or MAC, and connects to
        // the first device that matches.
        boolean blueEnable = enableBluetooth();//开启手机蓝牙功能
        if (!blueEnable) {
            onBlueEnableState(blueEnable);//告知蓝牙未打开
            return;
        }
        // close unregisters the receiver, so registering here restores the Bluetooth-off listening
        // for a new scan.
        registerBOperationReceiver();//开始扫描连接，监听
        BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Logger.e("onConnectFail.....");
                connectStatus(false);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                mBleDevice = bleDevice;
                Logger.e("onConnectSuccess.....");
                bleIndicate();//连接成功后开启通知通道
                connectStatus(true);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Logger.e("MainActivity", "onDisConnected");
                disConnected(device);
            }

            @Override
            public void onScanFinished(BleDevice scanResult) {
                Logger.e("MainActivity", "onScanFinished->");
                // A null result means the 10-second timeout passed with no match. The subclass
                // then gets connectStatus(false) and also scanFinished(null).
                if (scanResult == null)
                    connectStatus(false);
                //有可能扫描超时并未连接成功，调用结束扫描
                scanFinished(scanResult);
            }

            @Override
            public void onScanStarted(boolean success) {
                Logger.e("MainActivity", "onScanStarted->");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                Logger.e("MainActivity", "bleDevice->onScanning:" + bleDevice.getName());
                scanning(bleDevice);
            }
        });
    }

    /**
     * 开启读通道
     */
    public void bleIndicate() {
        // Subscribes to characteristic ffb2 of service ffb0. Each notified packet is logged as hex
        // and handed raw to characteristicChanged, with no framing or parsing here.
        BleManager.getInstance().notify(mBleDevice, "0000ffb0-0000-1000-8000-00805f9b34fb",
                "0000ffb2-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        Log.e("====>>", "onNotifySuccess: ");
                        isNotify = true;
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {//异常
                        Log.e("====>>", "onNotifyFailure: ");
                        isNotify = false;
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Logger.e(" notify ======>> 11 ", DataChangeUtil.toHexString(data));
                        Logger.e(" notify ======>> ", HexUtil.encodeHexStr(data));
                        characteristicChanged(data);
                    }
                });
    }

    /**
     * 蓝牙写入
     *
     * @param bytes
     */
    public void bluWrite(byte[] bytes) {
        // Public entry point for sending; it only delegates to write.
        write(bytes);
    }

    /**
     * 停止通知并注销蓝牙状态监听
     */
    public void close() {
        // Stops notifications on the same service and characteristic that bleIndicate used, then
        // stops listening for adapter state. The GATT connection itself is left open.
        BleManager.getInstance().stopNotify(mBleDevice,
                "0000ffb0-0000-1000-8000-00805f9b34fb",
                "0000ffb2-0000-1000-8000-00805f9b34fb");
        ungisterBOperationReceiver();
    }

    /**
     * 写入数据
     *
     * @param data
     */
    private void write(final byte[] data) {
        // Writes to characteristic ffb1 of service ffb0. When BleManager splits long data into
        // packets, onWriteSuccess runs once per packet, with current as the packet number and
        // total as the packet count.
        Logger.e("写入:" + DataChangeUtil.toHexString(data));
        Log.e("bluWrite ==>> ", DataChangeUtil.toHexString(data));
        BleManager.getInstance().write(
                mBleDevice,
                "0000ffb0-0000-1000-8000-00805f9b34fb",
                "0000ffb1-0000-1000-8000-00805f9b34fb",
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.e("Success: ======>>", DataChangeUtil.toHexString(justWrite));
                        if (cmdSendStateListener != null)
                            cmdSendStateListener.onWriteSuccess(current, total, justWrite);
                    }

                    @Override
                    public void onWriteFailure(BleException e) {
                        Log.e("onWriteFailure: ", e.toString());
                        // The failure callback carries the whole original data, not just the
                        // packet that failed, so a listener can resend it.
                        if (cmdSendStateListener != null)
                            cmdSendStateListener.onWriteFailure(e, data);
                    }
                });
    }

    /**
     * 蓝牙连接状态
     *
     * @param bleIn
     */
    protected abstract void connectStatus(boolean bleIn);

    /**
     * 蓝牙开启状态
     *
     * @param bleIn
     */
    protected abstract void onBlueEnableState(boolean bleIn);

    /**
     * 返回消息
     *
     * @param bytes
     */
    protected abstract void characteristicChanged(byte[] bytes);

    /**
     * 最终扫描到的结果（连接设备操作）
     *
     * @param bleDevice
     */
    protected abstract void scanFinished(BleDevice bleDevice);

    /**
     * 扫描过程的操作
     *
     * @param bleDevice
     */
    protected abstract void scanning(BleDevice bleDevice);

    /**
     * 断开连接的操作
     *
     * @param bleDevice
     */
    protected abstract void disConnected(BleDevice bleDevice);

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public boolean isNotify() {
        return isNotify;
    }

    /**
     * Runs a scan under the installed rule without connecting. Each device found, and the final
     * list, go to mScanBlueListener if one is set.
     */
    public void scanBlue() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                // Adds nothing beyond FastBle's default handling.
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                if (mScanBlueListener != null)
                    mScanBlueListener.onScanning(result);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (mScanBlueListener != null)
                    mScanBlueListener.onScanFinished(scanResultList);
            }
        });
    }

    private ScanBlueListener mScanBlueListener;

    /**
     * Callback shape matching the abstract hooks connectStatus, onBlueEnableState, scanning,
     * scanFinished and disConnected, for code that forwards them to a listener.
     */
    public interface ConnectListener {
        void onScanning(BleDevice bleDevice);

        void onScanFinished(BleDevice scanResult);

        void connectStatus(boolean bleIn);

        void onDisConnected(BleDevice device);

        void onBlueEnableState(boolean bleIn);
    }

    /**
     * Receives the results of write. onWriteFailure also gets the full data that was being sent.
     */
    public interface CmdSendStateListener {
        void onWriteSuccess(int current, int total, byte[] justWrite);

        void onWriteFailure(BleException e, byte[] data);
    }

    public void setCmdSendStateListener(CmdSendStateListener cmdSendStateListener) {
        this.cmdSendStateListener = cmdSendStateListener;
    }

    /**
     * Receives results only from scanBlue, not from startScanBle.
     */
    public interface ScanBlueListener {
        void onScanning(BleDevice result);

        void onScanFinished(List<BleDevice> scanResultList);
    }

    public ScanBlueListener getScanBlueListener() {
        return mScanBlueListener;
    }

    public void setScanBlueListener(ScanBlueListener scanBlueListener) {
        mScanBlueListener = scanBlueListener;
    }

}
