/*
 * Drives one BLE connection on top of BleConnectBase and feeds received notifications to a
 * HardwareSetup. Scan, connection and adapter events are forwarded to an optional ConnectListener.
 * Each notification first passes an optional DataInterceptionConversion, then is queued in
 * cmdQueueArray and drained at once into hardwareSetup.receiveDataParsing. Disconnects and adapter
 * shutdown reset the connect, notify and conversion flags and the receive state through clear().
 * close() also drops the listeners and shuts down BleManager.
 */
package com.dalnonia.bledevicelibrary.bledevice.control;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.utils.HexUtil;
import com.dalnonia.bledevicelibrary.bledevice.base.BleConnectBase;
import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleReceiveData;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardwareSetup;
import com.project.core.util.Logger;

import java.util.concurrent.LinkedBlockingQueue;

public class DeviceBleControl extends BleConnectBase {

    private LinkedBlockingQueue<Byte> cmdQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<byte[]> cmdQueueArray = new LinkedBlockingQueue<>();
    BleReceiveData bleReceiveData = new BleReceiveData();
    /**
     * Set by parseQueue() and reset only by clear(), so it stays true until a disconnect or reset.
     */
    protected boolean isParsing = false;

    /** 包头 */
    protected byte head_1 = (byte) 0xFF;
    /** CRC长度 */
    protected int crcLength = 2;

    private ConnectListener mConnectListener;
    protected HardwareSetup hardwareSetup;
    /**
     * Optional filter. When it is null, every notification goes straight to the queue.
     */
    private DataInterceptionConversion dataInterceptionConversion;

    public DeviceBleControl(HardwareSetup hardwareSetup, String... bleNames){
        super(bleNames);
        this.hardwareSetup = hardwareSetup;
    }

    public boolean isDataConversion() {
        return isDataConversion;
    }

    public void setDataConversion(boolean dataConversion) {
        isDataConversion = dataConversion;
    }

    /**
     * Defaults to true and is set back to true on disconnect, on connectStatus(false) and when the
     * adapter turns off.
     */
    private boolean isDataConversion = true;

    @Override
    protected void scanning(BleDevice bleDevice) {
        if(mConnectListener != null){
            mConnectListener.onScanning(bleDevice);
        }
    }

    @Override
    protected void scanFinished(BleDevice bleDevice) {
        if(mConnectListener != null){
            mConnectListener.onScanFinished(bleDevice);
        }
    }
    /**
     * Flags are reset before the listener is told, so a listener that reads them during
     * connectStatus(false) already sees notify off and conversion on.
     */
    @Override
    protected void connectStatus(boolean connected) {
        isConnect = connected;

        if(!connected){
            isNotify = false;
            setDataConversion(true);
        }

        if(mConnectListener != null){
            mConnectListener.connectStatus(connected);
        }

    }

    /**
     * When the interceptor's result reports isNext, its data replaces the raw bytes and continues
     * to the queue. Otherwise the raw bytes, not the converted ones, go to the firmware-upgrade
     * handler and nothing is queued. Any exception ends handling of that notification without
     * further effect.
     */
    @Override
    protected void characteristicChanged(byte[] data) {
        try {
            if(dataInterceptionConversion != null){
                DataConversion dataConversion = dataInterceptionConversion.onDataInterceptionConversion(data);
                if(dataConversion.isNext()){
                    data = dataConversion.getData();
                }else{
                    Logger.e("拦截数据："+HexUtil.encodeHexStr(dataConversion.getData()));
                    hardwareSetup.getHardwareUpgrades().updateCmdParsing(data);
                    return;
                }
            }
            // The queue is unbounded, so put does not wait, and parseQueue then drains it in the
            // same call.
            cmdQueueArray.put(data);
            parseQueue();
        }catch (Exception e){
        }
    }

    public boolean isReceivingHandshake() {
        return hardwareSetup.isReceivingHandshake();
    }

    public void switchDeviceType(byte[] deviceType){
        hardwareSetup.switchDeviceType(deviceType);
    }

    public void setReceivingHandshake(boolean receivingHandshake) {
        hardwareSetup.setReceivingHandshake(receivingHandshake);
    }

    /**
     * 解析数据
     */
    private void parseQueue(){
        try{
            // Once isParsing is true this guard no longer returns early, but the loop below simply
            // does nothing on an empty queue.
            if(cmdQueueArray.size() < 1 && !isParsing){
                return;
            }
            isParsing = true;
            while (cmdQueueArray.size() > 0){
                byte[] data = cmdQueueArray.take();

                hardwareSetup.receiveDataParsing(data);
            }
        }catch (Exception e){
            // On failure the receive state and header byte go to -1 as in clear(), but isParsing
            // stays set and any data still in cmdQueueArray remains for the next notification.
            bleReceiveData.setReceiveState(-1);
            head_1 = -1;

            cmdQueue.clear();
            Logger.e("解析出错");
            e.printStackTrace();
        }
    }

    /**
     * Everything here runs only when a ConnectListener is set. On any state change the fixed
     * notify characteristic is stopped and the device disconnected. The flags and receive state
     * are reset only when the adapter is off.
     */
    @Override
    protected void onBlueEnableState(boolean isEnableBlue) {
        if(mConnectListener != null) {
            mConnectListener.onBlueEnableState(isEnableBlue);

            BleManager.getInstance().stopNotify(
                    getBleDevice(),
                    "0000ffb0-0000-1000-8000-00805f9b34fb",
                    "0000ffb2-0000-1000-8000-00805f9b34fb");

            BleManager.getInstance().disconnect(getBleDevice());

            if(!isEnableBlue) {
                isConnect = false;
                isNotify = false;

                setDataConversion(true);

                clear();
            }

        }
    }

    @Override
    protected void disConnected(BleDevice bleDevice) {
        isConnect = false;
        isNotify = false;

        setDataConversion(true);

        clear();
        if(mConnectListener != null){
            mConnectListener.onDisConnected(bleDevice);
        }
    }

    /**
     * Shared reset used by disconnected, adapter-off handling and reSetBle.
     */
    private void clear(){
        bleReceiveData.setReceiveState(-1);
        head_1 = -1;
        cmdQueue.clear();

        isParsing = false;
    }

    public void unbind(){
        isNotify = false;
        setConnectListener(null);
        setHardwareSetupListener(null);
        setCmdSendStateListener(null);

    }

    @Override
    public void close(){
        super.close();
        unbind();
        reSetBle();
    }

    /**
     * Cancels a scan only if one is running, then releases the current device before nulling it.
     * BleManager is destroyed last, so all the disconnect calls run before it.
     */
    public void reSetBle(){
        clear();
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        BleManager.getInstance().clearCharacterCallback(getBleDevice());

        BleManager.getInstance().disconnect(getBleDevice());
        setBleDevice(null);
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.mConnectListener = connectListener;
    }

    public void setHardwareSetupListener(HardwareSetup.HardwareSetupListener hardwareSetupListener){
        hardwareSetup.setHardwareSetupListener(hardwareSetupListener);
    }

    public void setOnDeviceCmdCall(HardwareSetup.OnDeviceCmdCall onDeviceCmdCall){
        hardwareSetup.setOnDeviceCmdCall(onDeviceCmdCall);
    }

    public DataInterceptionConversion getDataInterceptionConversion() {
        return dataInterceptionConversion;
    }

    public void setDataInterceptionConversion(DataInterceptionConversion dataInterceptionConversion) {
        this.dataInterceptionConversion = dataInterceptionConversion;
    }
}
