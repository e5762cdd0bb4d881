/*
 * Computes MD5 digests as lowercase hex. digest hashes raw bytes and hex writes each byte as two
 * digits. getMD5 hashes a string's UTF-8 bytes, and getMD5_16 keeps part of the hex string.
 */
package com.peldadex.sdk.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要，小写十六进制
 */
public class MD5 {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            // A missing algorithm is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            return hex(digest(str.getBytes("UTF-8")));
        } catch (java.io.UnsupportedEncodingException e) {
            // Falls back to the platform's default charset, so the digest can then differ from the
            // UTF-8 one.
            return hex(digest(str.getBytes()));
        }
    }

    /**
     * 16 位 MD5（32 位结果的中间 16 位）
     */
    public static String getMD5_16(byte[] data) {
        // Characters 8 to 23 of the 32-character hex form are digest bytes 4 to 11, which gives 16
        // characters.
        return hex(digest(data)).substring(8, 24);
    }
}
