/*
 * Builds the firmware-upgrade command from the selected firmware type and holds that type. Hooks
 * for device type and hardware version do nothing here.
 */
package com.dalnonia.bledevicelibrary.bledevice.base;

import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardVersion;

import java.nio.ByteBuffer;

//公共执行类

public abstract class ExecuteCmd implements ExecuteCmdBase {

    /**
     * -1 means no firmware type has been chosen yet.
     */
    protected int updatFirmwareType = -1;

    /**
     * 生成升级文件 cmd
     */
    public byte[] getFwUpdate() {
        // A 0x01 byte is followed by the type string's bytes. For type 1, "MCU1A" gives 6 bytes:
        // 0x01 and five bytes. An unset type leaves the string empty, so the result is just
        // {0x01}.
        String type = "";
        switch (updatFirmwareType) {
            case updatFirmware1AType:
                type = updatFirmware1ATypeCmd;
                break;
            case updatFirmware2BType:
                type = updatFirmware2BTypeCmd;
                break;
        }
        ByteBuffer b = ByteBuffer.wrap(new byte[type.getBytes().length + 1]);
        b.put((byte) 0x01);
        b.put(type.getBytes());
        return b.array();
    }

    public void switchDeviceType(byte[] head) {

    }

    public HardVersion getHwVersion(byte[] bytes) {
        return null;
    }

    public int getUpdatFirmwareType() {
        return updatFirmwareType;
    }

    public void setUpdatFirmwareType(int updatFirmwareType) {
        this.updatFirmwareType = updatFirmwareType;
    }
}
