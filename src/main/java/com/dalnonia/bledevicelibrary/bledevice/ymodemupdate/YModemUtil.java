package com.dalnonia.bledevicelibrary.bledevice.ymodemupdate;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * YModem packets: a block is SOH (128 data bytes) or STX (1024), the block number and its
 * complement, the data, and the CRC-16 (polynomial 0x1021, initial 0) high byte first. The hello
 * is what puts the device into receiving before it asks with 'C'.
 */
public class YModemUtil {
    static final byte SOH = 0x01;
    static final byte STX = 0x02;
    static final byte CPMEOF = 0x1A;

    /**
     * Empty until set; start would then hand the listener an empty packet.
     */
    private static byte[] yModelHello = new byte[0];

    public static void setYModelHello(byte[] hello) {
        yModelHello = hello;
    }

    public static byte[] getYModelHello() {
        return yModelHello;
    }

    /**
     * Block 0: the file name, a NUL, the length in decimal and a NUL, padded with NULs. Without a
     * name it is the empty block that ends the batch.
     */
    public static byte[] getHeadBlock(String fileName, int fileLength) {
        byte[] head = new byte[128];
        if (fileName != null) {
            byte[] info = (fileName + "\0" + fileLength).getBytes(StandardCharsets.US_ASCII);
            // At most 127 bytes are copied, so the header keeps a final NUL and a longer name is
            // cut off. "fw.bin" with 5000 gives 11 bytes.
            System.arraycopy(info, 0, head, 0, Math.min(info.length, head.length - 1));
        }
        return getBlock(SOH, 0, head);
    }

    /**
     * Data block of 1024 bytes from offset, the end padded with CPMEOF.
     */
    public static byte[] getDataBlock(int blockNumber, byte[] file, int offset) {
        byte[] data = new byte[1024];
        // Filled first so the bytes past the file's end stay CPMEOF: a 2500-byte file's third
        // block copies 452 bytes, then 572 of padding.
        Arrays.fill(data, CPMEOF);
        System.arraycopy(file, offset, data, 0, Math.min(data.length, file.length - offset));
        return getBlock(STX, blockNumber, data);
    }

    private static byte[] getBlock(byte type, int blockNumber, byte[] data) {
        // Three header bytes and two CRC bytes: 133 bytes for SOH, 1029 for STX.
        byte[] block = new byte[data.length + 5];
        block[0] = type;
        block[1] = (byte) blockNumber;
        // Block 1 gives 0xFE here.
        block[2] = (byte) ~blockNumber;
        System.arraycopy(data, 0, block, 3, data.length);
        // The CRC covers only the data, not the type or the block numbers.
        int crc = crc16(data);
        block[block.length - 2] = (byte) (crc >> 8);
        block[block.length - 1] = (byte) crc;
        return block;
    }

    public static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            // Masked so a negative byte does not sign-extend into the high bits.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // Shifts leave bits above 16; only bit 15 is tested, and the mask drops the rest.
        return crc & 0xFFFF;
    }
}
