/*
 * Protocol constants and the build, parse and head-switch contract for the two command dialects,
 * djm and sog, which differ in head bytes and type bytes.
 */
package com.dalnonia.bledevicelibrary.bledevice.base;

import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleMsg;

public interface ExecuteCmdBase {
    //type
    byte cmdWriteType_djm = 0x31;//写
    byte cmdReadType_djm = 0x33;//读
    byte cmdModifyType_djm = 0x32;//修改
    byte cmdWriteType_sog = 0x43;
    byte cmdReadType_sog = 0x52;
    byte cmdModifyType_sog = 0x44;

    //升级文件类型
    int updatFirmware1AType = 1;
    int updatFirmware2BType = 2;
    String updatFirmware1ATypeCmd = "MCU1A";
    String updatFirmware2BTypeCmd = "MCU2B";

    //头部
    int headType_djm = 1;
    int headType_sog = 2;
    /**
     * The header that switchHead selects with headType_djm (1) or headType_sog (2).
     */
    byte[] head_djm = {0x55, (byte) 0xAA};
    byte[] head_sog = {0x53, 0x47};

    //数据组装
    byte[] createCmd(byte[] data, int... valueType);

    //数据解析
    BleMsg parsingCmd(byte[] value);

    //切换头部 [55,AA]  or [53,47]
    void switchHead(int head);


}
