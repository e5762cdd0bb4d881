/*
 * Hybrid encryption of one JSON record: a random AES-128 key and IV encrypt the record text in CBC
 * mode, and the RSA public key wraps the AES key. Every binary part is then Base64 encoded into
 * the result object. Each call makes a fresh key and IV, so equal records encrypt to different
 * outputs.
 */
package com.bi.demo.encrypt;

import android.util.Base64;

import com.bi.demo.mode.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

/**
 * Encrypts one upload record for the collector: the record is encrypted with a fresh AES key, and
 * that key with the RSA public key of Config.publicKey (Base64 X.509), numbered Config.keyVersion.
 */
public class ElexDataEncrypt {
    /**
     * Product tag copied into every result; it is set once at creation.
     */
    private final String prod;

    private ElexDataEncrypt(String prod) {
        this.prod = prod;
    }

    public static ElexDataEncrypt createInstance(String prod) {
        return new ElexDataEncrypt(prod);
    }

    /**
     * Result: {"prod", "keyVersion", "key": Base64 RSA(AES key), "iv": Base64, "data": Base64
     * AES/CBC(record JSON)}.
     */
    public JSONObject encryptTrackData(JSONObject data) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        SecretKey aesKey = generator.generateKey();
        // 16 random bytes, the AES block size, which CBC needs as its IV.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);

        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
        // The record is serialised with toString and encoded as UTF-8. PKCS5 padding then fills it
        // to a multiple of 16, so 20 bytes become 32.
        byte[] body = aes.doFinal(data.toString().getBytes(StandardCharsets.UTF_8));

        // Parsed on every call; invalid key text throws, and no result is built.
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(Config.publicKey, Base64.NO_WRAP)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] key = rsa.doFinal(aesKey.getEncoded());

        JSONObject result = new JSONObject();
        result.put("prod", prod);
        result.put("keyVersion", Config.keyVersion);
        result.put("key", Base64.encodeToString(key, Base64.NO_WRAP));
        result.put("iv", Base64.encodeToString(iv, Base64.NO_WRAP));
        result.put("data", Base64.encodeToString(body, Base64.NO_WRAP));
        return result;
    }
}
