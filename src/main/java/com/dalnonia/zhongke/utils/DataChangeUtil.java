/*
 * Little-endian conversions between numbers and byte arrays, hex dumps for logging, and slicing
 * helpers for received packets.
 */
package com.dalnonia.zhongke.utils;

public class DataChangeUtil {

    /**
     * @param res    数据转换为字节数组
     * @param length 长度
     */
    public static byte[] intToByteArray(long res, int length) {
        byte[] targets = new byte[length];
        for (int i = 0; i < length; i++) {
            // Least significant byte first: `intToByteArray(0x1234, 2)` gives {0x34, 0x12}. Higher
            // bytes are dropped when `length` is too small.
            targets[i] = (byte) ((res >> (i * 8)) & 0x000000FF);
        }
        return targets;
    }

    public static int byteArrayToInt(byte[] bytes) {
        int s = 0;
        // Reads least significant byte first as unsigned values, so {0x34, 0x12} gives 0x1234. A
        // negative byte adds its low 7 bits plus 128, for example (byte) 0xFF adds 255. More than
        // 4 bytes overflow the int.
        for (int i = bytes.length - 1; i >= 0; i--) {
            if (bytes[i] < 0) {
                s = s << 8;
                s = s + (bytes[i] & 0x7f) + 128;
            } else {
                s <<= 8;
                s += bytes[i];
            }
        }
        return s;
    }

    /**
     * 将字节数组(byte[])转换成十六进制字符串
     */
    public static String toHexString(byte[] b) {
        String result = "";
        if (null == b || b.length <= 0) {
            return result;
        }
        String hex;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF avoids sign extension. Single digits get a leading zero, so {0x0A,
            // (byte) 0xFF} gives "0a ff ", with a trailing space.
            hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                result += '0' + hex + " ";
            } else {
                result += hex + " ";
            }
        }
        return result;
    }

    public static byte[] getDeviceId(byte[] bt, int supply) {
        byte[] tempBt = new byte[16];
        // Takes exactly 16 bytes from offset `supply`; `bt` must hold at least `supply` + 16
        // bytes.
        System.arraycopy(bt, supply, tempBt, 0, 16);
        return tempBt;
    }

    public static String getMac(String deviceId) {
        StringBuffer mac = new StringBuffer();
        for (int i = 0; i < deviceId.length(); i++) {
            char b = deviceId.charAt(i);
            // Puts a colon before every even position except the first: "A1B2C3" gives "A1:B2:C3".
            if (i != 0 && i % 2 == 0) {
                mac.append(":");
            }
            mac.append(b);
        }
        return mac.toString();
    }

    public static byte[] getValidData(byte[] bt, int supply) {
        // Drops the first `supply` bytes; a `supply` larger than `bt.length` throws.
        byte[] hByte = new byte[bt.length - supply];
        System.arraycopy(bt, supply, hByte, 0, hByte.length);
        return hByte;
    }
}
