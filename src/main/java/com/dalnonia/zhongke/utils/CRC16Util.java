package com.dalnonia.zhongke.utils;

public class CRC16Util {

    /**
     * CRC-16/MODBUS (init 0xFFFF, reflected polynomial 0xA001) of the first len bytes.
     */
    public static int crc16Modbus(byte[] data, int len) {
        // len must not exceed data.length, or the copy throws.
        int[] values = new int[len];
        for (int i = 0; i < len; i++) {
            // Bytes are sign-extended here; the & 0xFF in the loop brings them back to 0..255.
            values[i] = data[i];
        }
        return crc16Modbus(values, len);
    }

    public static int crc16Modbus(int[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
