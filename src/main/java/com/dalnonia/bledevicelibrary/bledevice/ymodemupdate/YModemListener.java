package com.dalnonia.bledevicelibrary.bledevice.ymodemupdate;

public interface YModemListener {

    /**
     * A packet to write to the device.
     */
    void onDataReady(byte[] data);

    /**
     * File bytes the device has acknowledged so far, of the total.
     */
    void onProgress(int currentSent, int total);

    /**
     * Called once, after the closing empty block is ACKed.
     */
    void onSuccess();

    void onFailed(String reason);
}
