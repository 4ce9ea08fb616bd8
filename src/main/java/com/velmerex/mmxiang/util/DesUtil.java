/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as uppercase hex. Both directions build the key from the seed through getKey and use
 * the same fixed IV, so only text encrypted here with the same seed will decrypt. Failures in
 * either direction are printed and returned as null.
 */
package com.velmerex.mmxiang.util;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {
    public static String encrypt(String seed, String cleartext)  {
        if (cleartext == null) return null;
        try {
            SecretKey theKey = getKey(seed);

            // ENCRYPTION
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, theKey, new IvParameterSpec("12345678".getBytes()));
            return toHex(cipher.doFinal(cleartext.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // a failed encryption gives no ciphertext, never the cleartext in its place
        return null;
    }

    /**
     * Masks each byte to 0..255 and pads single digits, so -1 gives FF and 10 gives 0A. The hex is
     * therefore always twice the byte count.
     */
    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; buf != null && i < buf.length; i++) {
            String hexString = Integer.toHexString(buf[i] & 0x000000ff);
            if (hexString.length() == 1) result.append('0');
            result.append(hexString);
        }
        return result.toString().toUpperCase();
    }

    /**
     * DESKeySpec takes the first 8 bytes of the seed's default-charset encoding and throws for
     * shorter seeds; encrypt and decrypt turn that into null.
     */
    private static SecretKey getKey(String seed) throws Exception {
        KeySpec keySpec = new DESKeySpec(seed.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(keySpec);
        return key;
    }

    public static String decrypt(String seed, String encrypted) {
        if (encrypted == null) return null;
        try {
            SecretKey key = getKey(seed);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("12345678".getBytes()));
            return new String(cipher.doFinal(hexToBytes(encrypted.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads two characters per byte, in either letter case. An odd length or a non-hex pair
     * throws, and decrypt then returns null.
     */
    private static byte[] hexToBytes(byte[] data) {
        if (data.length % 2 != 0) {
            throw new IllegalArgumentException();
        }

        byte[] result = new byte[data.length / 2];
        for (int i = 0; i < data.length;) {
            String halfByte = new String(data, i, 2);
            result[i / 2] = (byte) Integer.parseInt(halfByte, 16);
            i += 2;
        }
        return result;
    }

}
