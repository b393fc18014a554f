/*
 * Wraps the JDK MessageDigest so callers get raw MD5 bytes without a checked exception; YModem
 * hex-encodes them to compare against its expected sum.
 */
package com.dalnonia.bledevicelibrary.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * The 16-byte MD5 digest of the data.
     */
    public static byte[] getMD5Byte(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
