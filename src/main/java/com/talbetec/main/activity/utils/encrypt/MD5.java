package com.talbetec.main.activity.utils.encrypt;

import java.security.MessageDigest;

/**
 * MD5 digests as lowercase hex.
 */
public class MD5 {

    /** The 32-character lowercase hex MD5 of the UTF-8 bytes of s. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
