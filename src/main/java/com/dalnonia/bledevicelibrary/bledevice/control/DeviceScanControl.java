/*
 * Scan-only subclass of BleConnectBase whose event hooks are all empty, so it reacts to no scan,
 * connection or data event itself. Its close() runs the base close, cancels a running scan and
 * destroys BleManager.
 */
package com.dalnonia.bledevicelibrary.bledevice.control;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.dalnonia.bledevicelibrary.bledevice.base.BleConnectBase;

public class DeviceScanControl extends BleConnectBase {
    public DeviceScanControl(String... bleNames) {
        super(bleNames);
    }

    /**
     * cancelScan is called only while the scan state is scanning. destroy runs afterwards whatever
     * that state was.
     */
    @Override
    public void close(){
        super.close();
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }

        BleManager.getInstance().destroy();
    }

    @Override
    protected void scanning(BleDevice bleDevice) {

    }

    @Override
    protected void scanFinished(BleDevice bleDevice) {

    }

    @Override
    protected void connectStatus(boolean connected) {

    }

    @Override
    protected void characteristicChanged(byte[] data) {

    }

    @Override
    protected void onBlueEnableState(boolean isEnableBlue) {

    }

    @Override
    protected void disConnected(BleDevice bleDevice) {

    }
}
