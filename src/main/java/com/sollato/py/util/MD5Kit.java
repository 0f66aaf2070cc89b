/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.sollato.py.util;

import java.security.MessageDigest;

public class MD5Kit {
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // `& 0xff` turns a negative byte into 0 to 255, so each byte prints as exactly two
                // hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every failure is rethrown unchecked, including the NullPointerException from a null
            // text.
            throw new RuntimeException(e);
        }
    }
}
