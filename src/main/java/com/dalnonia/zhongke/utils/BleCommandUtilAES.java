/*
 * Builds one encrypted command frame: "5A5A", a length byte, two 16-bit little-endian values that
 * seed the IV, AES ciphertext of `head` followed by `data`, and a little-endian CRC16 Modbus
 * checksum. The frame is ciphertext length plus 9 bytes. The checksum covers everything after the
 * two header bytes up to the CRC. The receiver rebuilds the IV from the two sent values, so they
 * must match those passed to `getAESIv`.
 */
package com.dalnonia.zhongke.utils;

import com.clj.fastble.utils.HexUtil;

public class BleCommandUtilAES {
    private static String mFixHead = "5A5A";
    private static int mExtraSize = 9;
    private static int mIvRandomSize = 4;

    public static byte[] getCommand(AES aes, int random, int index, byte[] data, byte[] head) {
        // Example: a 2-byte head plus 3 data bytes gives 5 plaintext bytes, which become 16
        // ciphertext bytes and a 25-byte frame.
        byte[] aesData = getAesData(aes, head, data, aes.getAESIv(random, index));
        byte[] bytes = new byte[aesData.length + mExtraSize];
        byte[] fixHeadBytes = HexUtil.hexStringToBytes(mFixHead);
        System.arraycopy(fixHeadBytes, 0, bytes, 0, fixHeadBytes.length);
        // Counts the ciphertext plus the 4 IV-seed bytes (20 in the example). Only the low 8 bits
        // are kept.
        bytes[2] = DataChangeUtil.intToByteArray(aesData.length + mIvRandomSize, 1)[0];
        // Only the low 16 bits of `random` and `index` are sent, least significant byte first.
        byte[] index_one = DataChangeUtil.intToByteArray(random, 2);
        byte[] index_two = DataChangeUtil.intToByteArray(index, 2);
        System.arraycopy(index_one, 0, bytes, 3, index_one.length);
        System.arraycopy(index_two, 0, bytes, 5, index_two.length);
        System.arraycopy(aesData, 0, bytes, 7, aesData.length);
        byte[] crcData = new byte[1 + mIvRandomSize + aesData.length];
        crcData[0] = bytes[2];
        System.arraycopy(index_one, 0, crcData, 1, index_one.length);
        System.arraycopy(index_two, 0, crcData, 3, index_two.length);
        System.arraycopy(aesData, 0, crcData, 5, aesData.length);
        byte[] crc = DataChangeUtil.intToByteArray(CRC16Util.crc16Modbus(crcData, crcData.length), 2);
        // Places the CRC in the last two bytes, at offset ciphertext length + 7.
        System.arraycopy(crc, 0, bytes, aesData.length + mExtraSize - 2, crc.length);
        return bytes;
    }

    private static byte[] getAesData(AES aes, byte[] head, byte[] data, byte[] ivRandom) {
        byte[] bt;
        // Null or empty data means only `head` is encrypted.
        if (null == data || data.length <= 0) {
            bt = new byte[head.length];
        } else {
            bt = new byte[head.length + data.length];
            System.arraycopy(data, 0, bt, head.length, data.length);
        }
        System.arraycopy(head, 0, bt, 0, head.length);
        return aes.encrypt(bt, ivRandom);
    }
}
