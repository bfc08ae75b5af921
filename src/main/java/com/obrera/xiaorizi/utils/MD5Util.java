/*
 * Hashes a string with MD5 and renders the digest as lower-case hex; s must not be null.
 */
package com.obrera.xiaorizi.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** MD5 of the UTF-8 bytes as 32 lower-case hex digits. */
    public static String MD5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) {
                // High nibble then low, two digits per byte, so a byte 0x0A gives "0a".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need no try; every Java platform is required to
            // provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
