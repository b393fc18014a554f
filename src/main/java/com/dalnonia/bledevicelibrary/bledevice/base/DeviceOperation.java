package com.dalnonia.bledevicelibrary.bledevice.base;

/**
 * What a device offers its callers: setup commands, versions and firmware upgrade.
 */
public interface DeviceOperation {

    void initDevice();

    void getSoftwareVersion();

    void changeMac(String mac);

    void updateDevice(String filePath);

    String getSwVersion();

    String getHwVersion();

    void setUpdatFirmwareType(int type);

    String getUpdatFirmwareFileName();

    String getBootloaderHwVersion();
}
