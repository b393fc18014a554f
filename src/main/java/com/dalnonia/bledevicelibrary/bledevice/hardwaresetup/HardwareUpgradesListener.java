/*
 * Callbacks an upgrade flow raises: the next packet with its percent, completion, or an error
 * message.
 */
package com.dalnonia.bledevicelibrary.bledevice.hardwaresetup;

public interface HardwareUpgradesListener {

    void onuSoftwareVersionUpgrading(int progress, byte[] currentData);

    void onuSoftwareVersionUpdateComplete(int progress);


    void onuSoftwareVersionUpdateError(String errorMsg);
}
