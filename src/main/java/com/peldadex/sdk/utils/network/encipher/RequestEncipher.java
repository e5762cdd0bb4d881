/*
 * Lets the request code encrypt and decrypt data with a key and sign a JSON body.
 */
package com.peldadex.sdk.utils.network.encipher;

import org.json.JSONObject;

/**
 * 请求加解密与签名
 */
public interface RequestEncipher {
    String decrypt(String encryptedData, String key) throws Exception;

    String encrypt(String data, String encKey) throws Exception;

    String sign(JSONObject jsonObject);
}
