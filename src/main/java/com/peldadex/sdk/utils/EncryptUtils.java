/*
 * Produces lowercase hex digests for signing. md5 hands off to MD5.getMD5, and hmac computes
 * HmacSHA1 over the UTF-8 bytes of data, keyed with the UTF-8 bytes of key.
 */
package com.peldadex.sdk.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名摘要
 */
public class EncryptUtils {

    public static String md5(String str) {
        return MD5.getMD5(str);
    }

    /**
     * HmacSHA1，小写十六进制
     */
    public static String hmac(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            byte[] bytes = mac.doFinal(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte becomes
                // exactly two digits; the 20-byte HmacSHA1 result gives 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a null data or key, prints the stack trace and returns "" instead
        // of throwing.
        return "";
    }
}
