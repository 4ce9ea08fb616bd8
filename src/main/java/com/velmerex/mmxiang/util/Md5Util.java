/*
 * Hashes a string, encoded in the default charset, or raw bytes with MD5 into 32 lowercase hex
 * characters.
 */
package com.velmerex.mmxiang.util;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String string){
        return md5(string.getBytes());
    }

    public static String md5(byte[]data){
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String hashcode = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] bytes = md5.digest();
            final char[] chars = new char[bytes.length << 1];
            int i = 0;
            for (byte b : bytes) {
                // b sign-extends before the shift, and the 0xf mask keeps only the high nibble, so
                // 0xAB yields a and then b.
                chars[i++] = hexDigits[b >>> 4 & 0xf];
                chars[i++] = hexDigits[b & 0xf];
            }
            hashcode = new String(chars);
        } catch (Exception e) {

        }
        // null comes back only when the MD5 algorithm is unavailable.
        return hashcode;
    }
}
