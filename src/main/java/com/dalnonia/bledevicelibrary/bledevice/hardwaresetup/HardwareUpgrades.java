package com.dalnonia.bledevicelibrary.bledevice.hardwaresetup;

import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleReceiveData;

/**
 * Two firmware-upgrade flows share this contract. Each implementation uses one updateFirmware
 * and leaves the other empty; device replies reach it through updateCmdParsing(byte[]).
 */
public interface HardwareUpgrades {

    void updateFirmware(String filePath);

    void updateCmdParsing(BleReceiveData bleMessage);


    void updateFirmware(String file_url, byte[] ymCharacteristicsData);

    void updateCmdParsing(byte[] byteRespond);

    void reSet();


    void setHardwareUpgradesListener(HardwareUpgradesListener hardwareUpgradesListener);

}
