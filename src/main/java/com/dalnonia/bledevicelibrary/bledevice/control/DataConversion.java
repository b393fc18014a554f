package com.dalnonia.bledevicelibrary.bledevice.control;

/**
 * A DataInterceptionConversion's answer: the packet to pass on, and whether it goes on to the
 * parser (true) or to the firmware-upgrade parser (false).
 */
public class DataConversion {
    private boolean isNext;
    private byte[] data;

    public DataConversion(boolean isNext, byte[] data) {
        this.isNext = isNext;
        this.data = data;
    }

    public boolean isNext() {
        return isNext;
    }

    public byte[] getData() {
        return data;
    }
}
