/*
 * Picks one of two schemes from the login flag given at construction. Login requests are
 * RSA-encrypted with the public key and signed with SignUtils.encStr, while other requests are
 * AES-CBC encrypted, Base64-encoded and signed with encStrV3. Decryption always uses AES-CBC on
 * Base64 input and produces UTF-8 text.
 */
package com.peldadex.sdk.utils.network.encipher;

import com.peldadex.sdk.utils.AESEncryption;
import com.peldadex.sdk.utils.Base64;
import com.peldadex.sdk.utils.RSAEncHelper;
import com.peldadex.sdk.utils.SignUtils;

import org.json.JSONObject;

public class V3Encipher implements RequestEncipher {
    private boolean isLoginRequest = false;

    public V3Encipher(boolean isLoginRequest) {
        this.isLoginRequest = isLoginRequest;
    }

    @Override
    public String decrypt(String encryptedData, String key) throws Exception {
        // key.getBytes uses the platform default charset, so the key string's characters become
        // the raw AES key bytes.
        byte[] decryptBytes = AESEncryption.Decrypt_CBC(Base64.decode(encryptedData), key.getBytes());
        return new String(decryptBytes, "UTF-8");
    }

    @Override
    public String encrypt(String data, String encKey) throws Exception {
        return isLoginRequest ? RSAEncHelper.encryptByPublicKey(data, encKey) : Base64.encode(AESEncryption.Encrypt_CBC(data, encKey.getBytes()));
    }

    @Override
    public String sign(JSONObject jsonObject) {
        return isLoginRequest ? SignUtils.encStr(jsonObject): SignUtils.encStrV3(jsonObject);
    }
}
