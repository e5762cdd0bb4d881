/*
 * AES helpers that work on byte arrays. The CBC pair uses a shared private routine, and the ECB
 * pair builds its own Cipher. A new Cipher is created on each call, so nothing is shared between
 * threads. Errors such as a wrong key length or bad padding are thrown to the caller.
 */
package com.peldadex.sdk.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密。CBC 模式以密钥本身作 IV（PKCS5 填充）；Encrypt/Decrypt 为 ECB 模式。
 * 密钥须为 16/24/32 字节。
 */
public class AESEncryption {

    /**
     * With PKCS5 padding the output length is always a multiple of 16. A 5-byte input gives 16
     * bytes, and an input of exactly 16 bytes gives 32.
     */
    private static byte[] cbc(int mode, byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        System.arraycopy(key, 0, iv, 0, 16);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static byte[] Encrypt_CBC(String data, byte[] key) throws Exception {
        // The string is encoded as UTF-8, so Decrypt_CBC returns those bytes and callers must
        // decode them as UTF-8 to get the text back.
        return cbc(Cipher.ENCRYPT_MODE, data.getBytes("UTF-8"), key);
    }

    public static byte[] Decrypt_CBC(byte[] data, byte[] key) throws Exception {
        return cbc(Cipher.DECRYPT_MODE, data, key);
    }

    public static byte[] Encrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * Needs the same key used for Encrypt. A wrong key usually fails on padding and throws.
     */
    public static byte[] Decrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
