/*
 * Error type for device-level failures such as packet send, mode setting and start. It carries a
 * code and description through BleException.
 */
package com.dalnonia.bledevicelibrary.bledevice.base;

import com.clj.fastble.exception.BleException;

/**
 * 自定义 BleException 异常
 */
public class BleDeviceException extends BleException {
    // 数据包发送失败
    public static final int ERROR_CODE_PACKET_SEND_FAILED = 105;

    // 设置检测模式失败
    public static final int ERROR_CODE_SET_FUNCTION_MODE = 103;

    // 启动检测模式失败
    public static final int ERROR_CODE_START = 104;

    public BleDeviceException(int code, String description) {
        super(code, description);
    }
}
