// Stand-in for FastBle's BleDevice: a scanned or connected android.bluetooth device.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;
    private final String name;

    public BleDevice(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Returns the name given at construction, while FastBle's BleDevice reads it from the
     * BluetoothDevice.
     */
    public String getName() {
        return name;
    }

    public String getMac() {
        return device.getAddress();
    }
}
