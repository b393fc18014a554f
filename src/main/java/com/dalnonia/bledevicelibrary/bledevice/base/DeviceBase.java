/*
 * Turns device operations into commands built by hardwareSetup and sends each one with bluWrite.
 * Firmware upgrade sends every packet that hardwareSetup produces through the same write path.
 */
package com.dalnonia.bledevicelibrary.bledevice.base;

import com.dalnonia.bledevicelibrary.bledevice.control.DeviceBleControl;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardwareSetup;

/**
 * 设备管理基类
 */

public class DeviceBase extends DeviceBleControl implements DeviceOperation {

    public static final byte version = 0x18;//硬件版本
    public static final byte upgrade = 0x20;//硬件升级
    public static final byte changeMac = 0x21;//硬件mac绑定切换
    public static final byte cmdHandshakeType = 0X44;//握手
    public static final byte cmdHandshakeTypeS5 = 0X40;//握手 S5 协议
    public static final byte cmdHandshakeFunctionType = (byte) 0xfe;//握手 S5 功能数据

    public DeviceBase(HardwareSetup hardwareSetup, String... bleNames) {
        super(hardwareSetup, bleNames);
    }

    /**
     * The bytes come entirely from hardwareSetup; this class only sends them.
     */
    @Override
    public void initDevice() {
        byte[] initCmd = hardwareSetup.createInitCmd();
        bluWrite(initCmd);
    }

    @Override
    public void getSoftwareVersion() {
        byte[] cmd = hardwareSetup.createSoftwareVersionCmd();
        bluWrite(cmd);
    }

    /**
     * 升级
     */
    public void upgrade() {

    }

    /**
     * 是否使用 ymode 升级
     */
    public boolean isYmodeUpdate(){
        return false;
    }

    /**
     * 升级文件名
     */
    public String getBinName() {
        return BinName;
    }


    /**
     * A fixed name. Unlike getUpdatFirmwareFileName, it does not follow the firmware type.
     */
    private String BinName = "app1.sbin";

    /**
     * 握手
     */
    public void handshake(byte[] bytes) {

    }

    @Override
    public void changeMac(String mac) {
        // hardwareSetup encodes the MAC string into the command; no format check is done here.
        byte[] macCmd = hardwareSetup.createMacCmd(mac);
        bluWrite(macCmd);
    }

    @Override
    public void updateDevice(String filePath) {

        // 升级数据包通过蓝牙写出
        hardwareSetup.setHardwareUpdateListener(new HardwareSetup.HardwareUpdateListener() {
            @Override
            public void onuSoftwareVersionUpgrading(int action, byte[] value) {
                bluWrite(value);
            }
        });
        // The packet listener above is installed before the upgrade starts, so every packet
        // produced during updateFirmware is written out over Bluetooth.
        hardwareSetup.setHardwareUpgrades();
//        开始升级
        hardwareSetup.updateFirmware(filePath);
        // The conversion switch is changed only after updateFirmware has been called, and only for
        // YMODE upgrades.
        if(isYmodeUpdate()){
            setDataConversion(false);
        }
    }

    @Override
    public String getSwVersion() {
        return hardwareSetup.getSwVersion();
    }

    @Override
    public String getHwVersion() {
        return hardwareSetup.getHwVersion();
    }

    @Override
    public void setUpdatFirmwareType(int type) {
        hardwareSetup.setUpdatFirmwareType(type);
    }

    @Override
    public String getUpdatFirmwareFileName() {
        // Type 2 gives "app2.sbin". Type 1, the initial -1 and any other value all give
        // "app1.sbin".
        switch (hardwareSetup.getUpdatFirmwareType()) {
            case ExecuteCmdBase.updatFirmware1AType:
                return "app1.sbin";
            case ExecuteCmdBase.updatFirmware2BType:
                return "app2.sbin";
            default:
                return "app1.sbin";
        }
    }

    @Override
    public String getBootloaderHwVersion() {
        // Always empty at this level.
        return "";
    }
}
