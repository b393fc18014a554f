/*
 * Derives a one-byte check value, three times the mode value plus twice the parameter, keeping
 * only the low eight bits; mode 8 with parameter 10 gives 44.
 */
package com.dalnonia.zhongke.blue;

public class KeyAlgorithm {

    public static byte getKeyValue(byte modelIntValue, byte param) {
        return (byte) (3 * modelIntValue + 2 * param);
    }

    public static byte getKeyValue(byte modelIntValue, int param) {
        return (byte) ((3 * modelIntValue) + (2 * param));
    }

    public static byte getKeyValue(int modelIntValue, int param) {
        return (byte) ((3 * modelIntValue) + (2 * param));
    }
}
