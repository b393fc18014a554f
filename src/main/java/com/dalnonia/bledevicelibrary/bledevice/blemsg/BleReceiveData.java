package com.dalnonia.bledevicelibrary.bledevice.blemsg;

import java.util.Arrays;

/**
 * One frame from the device: two head bytes, a length byte, that many data bytes (the two IV
 * randoms, then the AES payload) and a two-byte CRC.
 */
public class BleReceiveData {

    private int receiveState = -1;
    /**
     * With the empty default frame, getLength and getData throw until a frame is given.
     */
    private byte[] frame = new byte[0];

    public BleReceiveData() {
    }

    public BleReceiveData(byte[] frame) {
        this.frame = frame;
    }

    public void setReceiveState(int receiveState) {
        this.receiveState = receiveState;
    }

    public int getLength() {
        // Masked so a length byte of 0x80 to 0xFF reads as 128 to 255, not negative.
        return frame[2] & 0xFF;
    }

    public byte[] getData() {
        // The CRC is left out; copyOfRange pads with zeros when the frame is shorter than its
        // length byte claims.
        return Arrays.copyOfRange(frame, 3, 3 + getLength());
    }

    public byte[] array() {
        return frame;
    }
}
