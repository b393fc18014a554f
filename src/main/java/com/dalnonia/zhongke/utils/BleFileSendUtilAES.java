/*
 * Builds encrypted firmware frames, like `BleFileSendUtil` but through the shared `AES` instance.
 * The file is first padded with 0xFF to a multiple of 16. Then come a start frame with the padded
 * length, the pieces, and an end frame with the MD5 of the padded data. Each frame encrypts a type
 * byte plus the payload under an IV seeded by two fresh random 16-bit values, and sends those
 * values in clear. Layout: "CC33", length byte = ciphertext + 4, two 2-byte little-endian seeds,
 * ciphertext, then a CRC16 Modbus checksum over the length byte, seeds and ciphertext. The key is
 * whatever the singleton holds when `updateFirmware` runs.
 */
package com.dalnonia.zhongke.utils;

import com.clj.fastble.utils.HexUtil;
import com.dalnonia.bledevicelibrary.utils.FileUtil;
import com.dalnonia.bledevicelibrary.utils.MD5Util;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class BleFileSendUtilAES {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static String mFixHead = "CC33";
    private static int mExtraSize = 9;
    private static int mIvRandomSize = 4;
    private static int mSubSize = 128;

    public static Map<Integer, byte[]> updateFirmware(String filePath) {
        byte[] fileBytes = FileUtil.getBytesFromFile(filePath);
        if (null != fileBytes) {
            // The length sent and the MD5 both use the padded bytes, not the raw file.
            fileBytes = getData(fileBytes);
            Map<Integer, byte[]> map = new HashMap<>();
            byte[] startLength = DataChangeUtil.intToByteArray(fileBytes.length, 4);
            setUpdate(startLength, 0, START_UPDATE, map);
            Object[] objects = FileUtil.splitAry(fileBytes, mSubSize);
            int i = 0;
            for (Object data : objects) {
                setUpdate((byte[]) data, ++i, ING_UPDATE, map);
            }
            // Example: 16 MD5 bytes plus the type byte make 17 plaintext bytes, which become 32
            // ciphertext bytes and a 41-byte frame with length byte 36.
            setUpdate(MD5Util.getMD5Byte(fileBytes), objects.length + 1, END_UPDATE, map);
            return map;
        } else {
            return null;
        }
    }

    private static byte[] getData(byte[] fileBytes) {

        // Example: a 1000-byte file has remainder 8, so 8 bytes of 0xFF are appended, giving 1008.
        // Exact multiples get no padding.
        int supply = fileBytes.length % 16 == 0 ? 0 : (16 - (fileBytes.length % 16));
        byte[] bt = new byte[fileBytes.length + supply];
        System.arraycopy(fileBytes, 0, bt, 0, fileBytes.length);
        for (int i = 0; i < supply; ++i) {
            bt[fileBytes.length + i] = (byte) 0xFF;
        }
        return bt;
    }

    private static byte ING_UPDATE = 1;
    private static byte START_UPDATE = 0;
    private static byte END_UPDATE = 2;
    public static void setUpdate(byte[] data, int index, byte type, Map<Integer, byte[]> map) {
        // Each frame draws its own pair of seeds, so no two frames share an IV unless the random
        // draws repeat.
        int indexOne = getRandom();
        int indexTwo = getRandom();
        map.put(index, setUpdate(AES.getInstance(), indexOne, indexTwo, type, data));
    }

    public static byte[] setUpdate(AES aes, int indexOne, int indexTwo, byte type, byte[] data) {
        byte[] fixHeadBytes = HexUtil.hexStringToBytes(mFixHead);
        byte[] bytes;
        byte[] aesData = getAesData(aes, type, data, aes.getAESIv(indexOne, indexTwo));
        // Example: a 128-byte piece gives 129 plaintext bytes, 144 ciphertext bytes and a 153-byte
        // frame with length byte 148.
        bytes = new byte[aesData.length + mExtraSize];
        int index_t = 0;
        for (byte fixHeadByte : fixHeadBytes) {
            bytes[index_t++] = fixHeadByte;
        }
        bytes[index_t++] = DataChangeUtil.intToByteArray(aesData.length + mIvRandomSize, 1)[0];
        byte[] index_one = DataChangeUtil.intToByteArray(indexOne, 2);
        byte[] index_two = DataChangeUtil.intToByteArray(indexTwo, 2);
        System.arraycopy(index_one, 0, bytes, 3, index_one.length);
        System.arraycopy(index_two, 0, bytes, 5, index_two.length);
        System.arraycopy(aesData, 0, bytes, 7, aesData.length);
        byte[] crcData = new byte[1 + mIvRandomSize + aesData.length];
        crcData[0] = bytes[2];
        System.arraycopy(index_one, 0, crcData, 1, index_one.length);
        System.arraycopy(index_two, 0, crcData, 3, index_two.length);
        System.arraycopy(aesData, 0, crcData, 5, aesData.length);
        byte[] crc = DataChangeUtil.intToByteArray(CRC16Util.crc16Modbus(crcData, crcData.length), 2);
        // The CRC fills the final two bytes.
        System.arraycopy(crc, 0, bytes, aesData.length + mExtraSize - 2, crc.length);
        return bytes;
    }

    private static byte[] getAesData(AES aes, byte type, byte[] data, byte[] ivRandom) {
        byte[] bt = new byte[1 + data.length];
        // The type byte is encrypted as the first plaintext byte, so the receiver sees it only
        // after decryption.
        bt[0] = type;
        if (null != data && data.length > 0) {
            System.arraycopy(data, 0, bt, 1, data.length);
        }
        return aes.encrypt(bt, ivRandom);

    }

    public static int getRandom() {
        // Returns 0 to 65534, so each value fits exactly in the two little-endian bytes sent.
        return RANDOM.nextInt(0xffff);
    }
}
