/*
 * Provides AES-256 in CBC mode with PKCS5 padding over a 32-byte key buffer, `mKey`, which holds
 * either the configured `key` (via `initAesKey`) or `KEY_HEAD` followed by a device id (via
 * `setKey`). The encrypt and decrypt methods both build a `SecretKeySpec` from whatever `mKey`
 * holds at call time, so the key loaded last applies to every later call on the same instance.
 * `getAESIv` builds the 16-byte IV from the `IV_PARAMETER` prefix plus nibbles of two integers,
 * and the frame builders in this package send those integers alongside the ciphertext. Crypto
 * failures return null instead of throwing.
 */
package com.dalnonia.zhongke.utils;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private static AES instance = null;
    private int IV_RANDOM_LENGTH = 8;
    /**
     * Copied into the front of `mKey` by `initAesKey`; its length must not exceed 32.
     */
    private byte[] key = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private byte[] KEY_HEAD = {0, 0, 0, 0, 0, 0, 0, 0};
    private byte[] IV_PARAMETER = {-78, -71, -78, -39, -83, -66, -67, -96};
    private final String CIPHER_MODE_PADDING = "AES/CBC/PKCS5Padding";
    /**
     * Always 32 bytes, so the cipher always runs as AES-256 whatever the lengths of `key` or
     * `KEY_HEAD` plus the device id.
     */
    private byte[] mKey = new byte[32];
    private SecretKeySpec sksAES = null;

    public AES() {
        initAesKey();
    }

    /**
     * A key, key head, IV prefix or IV random length given here replaces the default; null or 0
     * keeps it.
     */
    public AES(byte[] key, byte[] keyHead, byte[] ivParameter, int ivRandomLength) {
        this.key = key != null ? key : this.key;
        KEY_HEAD = keyHead != null ? keyHead : KEY_HEAD;
        IV_PARAMETER = ivParameter != null ? ivParameter : IV_PARAMETER;
        IV_RANDOM_LENGTH = ivRandomLength != 0 ? ivRandomLength : IV_RANDOM_LENGTH;
        initAesKey();
    }

    /**
     * Lazily creates one shared instance with the default constructor. `BleFileSendUtilAES`
     * encrypts through it, so a `setKey` or `initAesKey` call on this instance changes the key for
     * those frames.
     */
    public static AES getInstance() {
        if (instance == null) {
            synchronized (AES.class) {
                if (instance == null) {
                    instance = new AES();
                }
            }
        }
        return instance;
    }

    public void initAesKey() {
        // Zero-fills the bytes after `key`, so bytes left from an earlier `setKey` cannot leak
        // into the key.
        System.arraycopy(key, 0, mKey, 0, key.length);
        for (int i = key.length; i < 32; ++i) {
            mKey[i] = 0;
        }
    }

    public void setKey(byte[] deviceId) {
        // Lays out `KEY_HEAD` then `deviceId`, with zeros after them, in `mKey`. The two lengths
        // together must be at most 32, or `arraycopy` throws. The new key takes effect on the next
        // `encrypt` or `decrypt`.
        System.arraycopy(KEY_HEAD, 0, mKey, 0, KEY_HEAD.length);
        System.arraycopy(deviceId, 0, mKey, KEY_HEAD.length, deviceId.length);
        for (int i = KEY_HEAD.length + deviceId.length; i < 32; ++i) {
            mKey[i] = 0;
        }
    }

    /**
     * 补成16位
     */
    private byte[] get16Bit(String strParameter, byte[] supply) {
        // Uses the platform default charset. Output is the string bytes, then `supply`, then zeros
        // up to 16 bytes. A string longer than 16 bytes returns null, and a `supply` that overruns
        // 16 bytes throws.
        byte[] bParameter = strParameter.getBytes();
        if (bParameter.length == 16) {
            return bParameter;
        } else if (bParameter.length < 16) {
            byte[] tempBs = new byte[16];
            System.arraycopy(bParameter, 0, tempBs, 0, bParameter.length);
            int n = bParameter.length;
            if (supply != null) {
                System.arraycopy(supply, 0, tempBs, bParameter.length, supply.length);
                n += supply.length;
            }
            for (int i = n; i < 16; i++) {
                tempBs[i] = 0;
            }
            return tempBs;
        } else {
            return null;
        }
    }

    public byte[] getAESIv(int random, int index) {
        byte[] ivRandom = new byte[16];
        // `IV_PARAMETER.length + IV_RANDOM_LENGTH` must not exceed 16. With the defaults (8 + 8),
        // the IV is the whole prefix followed by eight nibble bytes.
        System.arraycopy(IV_PARAMETER, 0, ivRandom, 0, IV_PARAMETER.length);
        // The product is computed in int before it is widened to long.
        long ivParamRandom = random * index;
        // Writes one 4-bit nibble per byte, least significant nibble in the last slot. Example: a
        // product of 0x1234 with the defaults gives bytes 12 to 15 = 01 02 03 04 and bytes 8 to 11
        // = 0.
        for (int i = IV_PARAMETER.length + IV_RANDOM_LENGTH - 1; i >= IV_PARAMETER.length; --i) {
            int bval = (int) (ivParamRandom & 0xf);
            ivRandom[i] = (byte) bval;
            ivParamRandom >>= 4;
        }
        for (int i = IV_PARAMETER.length + IV_RANDOM_LENGTH; i < 16; ++i) {
            ivRandom[i] = 0;
        }
        Log.e("AESIv: ===>> ", DataChangeUtil.toHexString(ivRandom));
        return ivRandom;
    }

    public byte[] decryptWithInitKey(byte[] data, byte[] iv) {
        // Reloads the configured key and overwrites any device key set by `setKey`. That reloaded
        // key stays in place for later calls.
        initAesKey();
        return decrypt(data, iv);
    }

    public byte[] encrypt(byte[] data, byte[] ivRandom) {
        IvParameterSpec iv = new IvParameterSpec(ivRandom);
        // The spec is rebuilt on every call so that the current contents of `mKey` are used. With
        // PKCS5 padding, n input bytes produce 16 * (n / 16 + 1) output bytes; for example, 5
        // bytes become 16.
        sksAES = new SecretKeySpec(mKey, "AES");
        return encrypt(CIPHER_MODE_PADDING, sksAES, iv, data);
    }

    private byte[] encrypt(String cipherMode, SecretKey key, IvParameterSpec iv, byte[] data) {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(cipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // Any failure, such as a bad IV length, falls through to the null return.
            return cipher.doFinal(data);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 加密之后的数据解密
     **/

    public byte[] decrypt(byte[] secretMessage, byte[] ivRandom) {
        Log.e("ivParamRandom: ==>>", DataChangeUtil.toHexString(ivRandom));
        IvParameterSpec iv = new IvParameterSpec(ivRandom);
        sksAES = new SecretKeySpec(mKey, "AES");
        return decrypt(CIPHER_MODE_PADDING, sksAES, iv, secretMessage);
    }

    private byte[] decrypt(String cipherMode, SecretKey key, IvParameterSpec iv, byte[] secretMessage) {
        try {
            Cipher cipher = Cipher.getInstance(cipherMode);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // Wrong key, wrong IV or bad padding all end in the catch block and return null.
            return cipher.doFinal(secretMessage);
        } catch (Exception e) {
        }
        return null;
    }
}
