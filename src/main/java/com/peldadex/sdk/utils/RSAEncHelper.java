/*
 * Every entry point decodes a Base64 key, initialises a PKCS1 cipher and runs the data through
 * doFinal one block at a time, because a single RSA operation takes bounded input. The block size
 * comes from the modulus through keyBytes. Any error is logged and gives null.
 */
package com.peldadex.sdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA（PKCS1 填充，分段）加解密；密钥为 Base64 的 X.509 公钥 / PKCS8 私钥，密文为 Base64。
 * 失败时返回 null。
 */
public class RSAEncHelper {
    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    private static byte[] doFinal(Cipher cipher, byte[] data, int block) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each block is its own doFinal on the same cipher, which resets it; the last block may be
        // shorter.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    private static int keyBytes(Key key) {
        // Modulus bits divided by 8, so a 2048-bit key gives 256.
        return ((java.security.interfaces.RSAKey) key).getModulus().bitLength() / 8;
    }

    public static String encryptByPublicKey(String data, String key) {
        try {
            Key publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key)));
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS1 padding uses 11 bytes per block. With a 2048-bit key each 256-byte cipher
            // block carries up to 245 plaintext bytes, so 500 bytes become 3 blocks.
            return Base64.encode(doFinal(cipher, data.getBytes("UTF-8"), keyBytes(publicKey) - 11));
        } catch (Exception e) {
            Log.e("PeldaDexSDK", "RSA encrypt failed", e);
        }
        return null;
    }

    public static String decryptByPrivateKey(String data, String key) {
        try {
            Key privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key)));
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Cipher blocks are full modulus size. All pieces are joined before UTF-8 decoding, so
            // a character split across blocks survives.
            return new String(doFinal(cipher, Base64.decode(data), keyBytes(privateKey)), "UTF-8");
        } catch (Exception e) {
            Log.e("PeldaDexSDK", "RSA decrypt failed", e);
        }
        return null;
    }
}
