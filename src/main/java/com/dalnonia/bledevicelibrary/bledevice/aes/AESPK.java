package com.dalnonia.bledevicelibrary.bledevice.aes;

import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleReceiveData;
import com.dalnonia.zhongke.utils.AES;
import com.dalnonia.zhongke.utils.BleCommandUtilAES;
import com.dalnonia.zhongke.utils.BleFileSendUtilAES;
import com.dalnonia.zhongke.utils.DataChangeUtil;

import java.util.Arrays;

/**
 * The device's AES frames under one AES key: 5A5A command frames (BleCommandUtilAES), CC33
 * firmware frames (BleFileSendUtilAES), and the decryption of a received frame.
 */
public class AESPK {

    private AES aes;

    public AESPK(AES aes) {
        this.aes = aes;
    }

    public AES getAes() {
        return aes;
    }

    public byte[] getCommand(int random, int index, byte[] data, byte[] cmd) {
        return BleCommandUtilAES.getCommand(aes, random, index, data, cmd);
    }

    public byte[] createAESPK(int random, int index, byte[] data) {
        // The bytes go in as the command argument, with null as the separate data.
        return BleCommandUtilAES.getCommand(aes, random, index, null, data);
    }

    /**
     * data is the phase byte followed by the payload.
     */
    public byte[] createUpdateAESPK(int random, int index, byte[] data) {
        // The first byte is passed on its own and the rest as the payload, so an empty array
        // throws here.
        return BleFileSendUtilAES.setUpdate(aes, random, index, data[0], Arrays.copyOfRange(data, 1, data.length));
    }

    /**
     * Decrypts the frame's payload with the IV built from the two randoms in front of it; null
     * when it does not decrypt.
     */
    public byte[] parsingAESPK(BleReceiveData bleReceiveData) {
        byte[] data = bleReceiveData.getData();
        // The first four data bytes are the random and the index; data shorter than four bytes
        // throws.
        int random = DataChangeUtil.byteArrayToInt(new byte[]{data[0], data[1]});
        int index = DataChangeUtil.byteArrayToInt(new byte[]{data[2], data[3]});
        // Only the bytes after the index are decrypted.
        return aes.decrypt(Arrays.copyOfRange(data, 4, data.length), aes.getAESIv(random, index));
    }
}
