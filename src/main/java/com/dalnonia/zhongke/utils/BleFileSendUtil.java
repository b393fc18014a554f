/*
 * Turns a firmware file into a map from packet index to unencrypted frames. Index 0 carries the
 * file length as 4 little-endian bytes. Indexes 1 to n carry the pieces from `FileUtil.splitAry`
 * (size `mSubSize`). Index n + 1 carries the file's MD5. Each frame is "CC33", a length byte of
 * payload + 1, a type byte, the payload and a little-endian CRC16 Modbus checksum over the length,
 * type and payload, which makes it payload + 6 bytes. The map is a `HashMap`, so callers must send
 * frames by looking up indexes 0 to n + 1 in order rather than iterating over the map.
 */
package com.dalnonia.zhongke.utils;

import com.clj.fastble.utils.HexUtil;
import com.dalnonia.bledevicelibrary.utils.FileUtil;
import com.dalnonia.bledevicelibrary.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class BleFileSendUtil {
    private static String mFixHead = "CC33";
    private static int mExtraSize = 6;
    private static int mSubSize = 128;
    private static byte ING_UPDATE = 1;
    private static byte START_UPDATE = 0;
    private static byte END_UPDATE = 2;

    public static Map<Integer, byte[]> updateFirmware(String filePath) {
        byte[] fileBytes = FileUtil.getBytesFromFile(filePath);
        // A file that cannot be read yields null instead of an empty map.
        if (null != fileBytes) {
            Map<Integer, byte[]> map = new HashMap<>();
            byte[] startLength = DataChangeUtil.intToByteArray(fileBytes.length, 4);
            // Example: a 300-byte file gives a start payload of 2C 01 00 00 and a 10-byte frame
            // whose length byte is 5.
            setUpdate(startLength, 0, START_UPDATE, map);
            Object[] objects = FileUtil.splitAry(fileBytes, mSubSize);
            int i = 0;
            for (Object data : objects) {
                // Pre-incrementing makes the first piece index 1, so it does not overwrite the
                // start frame at 0.
                setUpdate((byte[]) data, ++i, ING_UPDATE, map);
            }
            setEnd(fileBytes, objects.length + 1, map);
            return map;
        } else {
            return null;
        }
    }

    private static void setUpdate(byte[] data, int index, byte type, Map<Integer, byte[]> map) {
        byte[] fixHeadBytes = HexUtil.hexStringToBytes(mFixHead);
        byte[] bytes;
        // Example: a 128-byte piece gives a 134-byte frame with length byte 129.
        bytes = new byte[data.length + mExtraSize];
        int index_t = 0;
        for (byte fixHeadByte : fixHeadBytes) {
            bytes[index_t++] = fixHeadByte;
        }
        bytes[index_t++] = DataChangeUtil.intToByteArray(data.length + 1, 1)[0];
        bytes[index_t++] = type;
        // The checksum input is built as ints from signed bytes, so values 0x80 to 0xFF arrive as
        // negative ints.
        int[] crcBt = new int[data.length + 2];
        crcBt[0] = DataChangeUtil.intToByteArray(data.length + 1, 1)[0];
        crcBt[1] = type;
        int i = 2;
        for (byte s : data) {
            bytes[index_t++] = s;
            crcBt[i++] = s;
        }

        byte[] crc = DataChangeUtil.intToByteArray(CRC16Util.crc16Modbus(crcBt, crcBt.length), 2);
        for (byte s : crc) {
            bytes[index_t++] = s;
        }
        map.put(index, bytes);
    }

    private static void setEnd(byte[] fileBytes, int index, Map<Integer, byte[]> map) {
        byte[] md5Bytes = MD5Util.getMD5Byte(fileBytes);
        byte[] bytes;
        // An MD5 digest is 16 bytes, so the end frame is 22 bytes with length byte 17.
        bytes = new byte[md5Bytes.length + mExtraSize];
        byte[] fixHeadBytes = HexUtil.hexStringToBytes(mFixHead);
        int index_t = 0;
        for (byte fixHeadByte : fixHeadBytes) {
            bytes[index_t++] = fixHeadByte;
        }
        bytes[index_t++] = DataChangeUtil.intToByteArray(md5Bytes.length + 1, 1)[0];
        bytes[index_t++] = END_UPDATE;
        int[] crcBt = new int[md5Bytes.length + 2];
        crcBt[0] = DataChangeUtil.intToByteArray(md5Bytes.length + 1, 1)[0];
        crcBt[1] = END_UPDATE;
        int i = 2;
        for (byte s : md5Bytes) {
            bytes[index_t++] = s;
            crcBt[i++] = s;
        }
        byte[] crc = DataChangeUtil.intToByteArray(CRC16Util.crc16Modbus(crcBt, crcBt.length), 2);
        for (byte s : crc) {
            bytes[index_t++] = s;
        }
        map.put(index, bytes);
    }
}
