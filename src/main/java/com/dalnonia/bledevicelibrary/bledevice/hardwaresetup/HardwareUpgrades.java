package com.dalnonia.bledevicelibrary.bledevice.hardwaresetup;

import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleReceiveData;

/**
 * Two firmware-upgrade flows share this contract. Each implementation uses one
 * updateFirmware/updateCmdParsing pair and leaves the other empty.
 */
public interface HardwareUpgrades {

    void updateFirmware(String filePath);

    void updateCmdParsing(BleReceiveData bleMessage);


    void updateFirmware(String file_url, byte[] ymCharacteristicsData);

    void updateCmdParsing(byte[] byteRespond);

    void reSet();


    void setHardwareUpgradesListener(HardwareUpgradesListener hardwareUpgradesListener);

}
