/*
 * Builds an encrypted, signed JSON request for one URL, sends it through the inherited Connection
 * and decrypts the reply. The constructor decides once whether the URL is the tourist-login or
 * auth URL, and that flag selects the cipher mode, the encryption key and the decryption key. A
 * login request sends a fresh per-call random key inside its encrypted params as clientAesKey, and
 * the reply is decrypted with that same key. Other requests attach the stored server token and use
 * the token's AES key in both directions, so execute must set mRequestRandomKey before
 * parseV3Response reads it.
 */
package com.peldadex.sdk.utils.network;

import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.utils.EncryptUtils;
import com.peldadex.sdk.utils.MD5;
import com.peldadex.sdk.utils.SharedPreferenceUtil;
import com.peldadex.sdk.utils.XmToken;
import com.peldadex.sdk.utils.network.encipher.V3Encipher;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionV3 extends Connection {

    private static final String TAG = "PeldaDexSDK";
    private V3Encipher mEncipher;
    private XmToken mToken;
    private boolean isLoginRequest;
    /**
     * Replaced at the start of every execute call and read back by getFinalAesKey, so a login
     * reply is decrypted with the key sent in that same call.
     */
    private String mRequestRandomKey;

    public ConnectionV3(String urlString) {
        super(urlString);
        // The flag is computed once here, so the key scheme stays fixed for the lifetime of this
        // object.
        this.isLoginRequest = isLoginRequest();
        mEncipher = new V3Encipher(isLoginRequest);
        mToken = XmToken.getInstance();
    }

    /**
     * Key for encrypting the request: for a login it is the app's public key from the SDK (RSA in
     * V3Encipher), otherwise it is the token's AES key.
     */
    private String getPublicKey() {
        return isLoginRequest ? PeldaDexSDK.getInstance().getAppPubkey() : mToken.getAesKey();
    }

    /**
     * Key for decrypting the reply: for a login it is the random key sent as clientAesKey,
     * otherwise it is the token's AES key, or an empty string when there is no token.
     */
    private String getFinalAesKey() {
        String aesKey = "";
        if (isLoginRequest) {
            aesKey = mRequestRandomKey;
        } else {
            if(mToken != null) {
                aesKey = mToken.getAesKey();
            }
        }
        return aesKey;
    }

    /**
     * Plain envelope fields; execute adds token, data and sign afterwards, and nonce is the HMAC
     * from randstamp.
     */
    private JSONObject createBaseParams()
            throws JSONException {
        JSONObject object = new JSONObject();
        object.put("appid", PeldaDexSDK.getInstance().getAppID());
        object.put("timestamp", System.currentTimeMillis());
        object.put("nonce", randstamp(mUrlString));
        object.put("sdkVersion", PeldaDexSDK.getInstance().getSDKVersionCode());
        return object;
    }

    private boolean isLoginRequest() {
        boolean isLogin = false;
        // Only an exact string match counts, so the same path with a query string appended is
        // treated as a non-login request.
        if (TextUtils.equals(mUrlString, PathConstants.getInstance().getTouristLoginUrl())
                || TextUtils.equals(mUrlString, PathConstants.getInstance().getAuthUrl())) {
            isLogin = true;
        }
        return isLogin;
    }

    /**
     * Encrypts and signs the params, sends them and returns the decrypted response,
     * or null on any failure.
     */
    public JSONObject execute(Map<String, String> paramsMap) {
        Log.d(TAG, "createV3RequestParams begin");
        // A new key for every call, derived by passing a random UUID's bytes to MD5.getMD5_16.
        mRequestRandomKey = MD5.getMD5_16(UUID.randomUUID().toString().getBytes());
        try {
            if (isLoginRequest) {
                // Putting the key inside the encrypted payload is what lets the server encrypt its
                // reply with a key only this call knows.
                paramsMap.put("clientAesKey", mRequestRandomKey);
            } else {
                if (mToken != null) {
                    String token = mToken.getServerToken();
                    // A non-login request without a server token is abandoned before anything is
                    // sent.
                    if(TextUtils.isEmpty(token)) {
                        Log.d(TAG, "xm s token is null");
                        return null;
                    }
                    paramsMap.put("token", token);
                } else {
                    Log.d(TAG, "xm token is null");
                    return null;
                }
            }
            String pointSession = getPointSession();
            if(!TextUtils.isEmpty(pointSession)){
                paramsMap.put("initSession", pointSession);
            }
            // Returns null for an empty map, and entries with empty values are dropped, so a
            // request made only of empty values stops here.
            JSONObject paramJsonObject = paramsToJson(paramsMap);
            if (paramJsonObject == null) {
                return null;
            }
            String paramData = paramJsonObject.toString();
            // only the keys are logged: the values hold the token and the client AES key
            Log.d(TAG, "Data Params=" + paramJsonObject.names());
            String encrypt = mEncipher.encrypt(paramData, getPublicKey());
            if (TextUtils.isEmpty(encrypt)) {
                Log.d(TAG, "encrypt is null");
                return null;
            }
            JSONObject baseJsonObject = createBaseParams();
            if (!isLoginRequest) {
                // For non-login requests the token appears both inside the encrypted data and in
                // the plain envelope, so it is covered by the signature.
                baseJsonObject.put("token", mToken.getServerToken());
            }
            baseJsonObject.put("data", encrypt);
            // The signature covers every envelope field, including data and token, but it is
            // computed before the sign field itself is added.
            String sign = mEncipher.sign(baseJsonObject);
            if (TextUtils.isEmpty(sign)) {
                Log.d(TAG, "sign is null");
                return null;
            }
            baseJsonObject.put("sign", sign);
            // Calls Connection's String overload with the envelope as the request body.
            RequestResult result = execute(baseJsonObject.toString());
            if (result.getStatus() == NetworkSuccessStatus.OK) {
                return parseV3Response(new JSONObject(result.getContent()));
            } else {
                Log.d(TAG, "result is not ok");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For example, {"code":0} is returned unchanged apart from an added "state":0. A code of 1 on
     * a no-data URL is returned with "state":1 and nothing is decrypted, and otherwise the data
     * field is decrypted.
     */
    private JSONObject parseV3Response(JSONObject responseObject) throws Exception {
        int code = responseObject.getInt("code");
        if (code != 1) {
            responseObject.put("state", code);
            return responseObject;
        } else {
            if (PathConstants.isV3NoDataUrl(mUrlString)) {
                responseObject.put("state", code);
                return responseObject;
            }
            String encrypt = responseObject.getString("data");
            // Android's getString returns a JSON null as the text null, which is why that text
            // counts as empty here.
            if ("null".equals(encrypt) || TextUtils.isEmpty(encrypt)) {
                return null;
            }
            String decrypt = mEncipher.decrypt(encrypt, getFinalAesKey());
            Log.d(TAG, "parseV3Response decrypted:" + !TextUtils.isEmpty(decrypt));
            if (!TextUtils.isEmpty(decrypt)) {
                JSONObject decryptDataObj = new JSONObject(decrypt);
                if (!decryptDataObj.has("state")) { // an order query's data carries the order state
                    // When decrypted data lacks state, it receives the code, which is always 1 at
                    // this point.
                    decryptDataObj.put("state", code);
                }
                return decryptDataObj;
            }
        }
        return null;
    }

    /**
     * Returns null only for a null or empty map; a map whose values are all empty yields an empty
     * JSONObject.
     */
    public JSONObject paramsToJson(Map<String, String> paramsMap) {
        if (paramsMap == null) {
            return null;
        }
        if (paramsMap.size() == 0) {
            return null;
        }
        JSONObject jsonObject = null;
        jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * For a timestamp of "123" and a url of "u", it passes "123u" and "123" to EncryptUtils.hmac.
     * This clock read is separate from the timestamp field, so the two can differ by a
     * millisecond.
     */
    public String randstamp(String url) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        return EncryptUtils.hmac(timestamp + url , timestamp);
    }

    private String getPointSession() {
        // Reads the cached value under the key pointSession; a non-empty value is sent as
        // initSession.
        String pointSession = SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getApplication()).getString("pointSession");
        Log.e(TAG, "httpGet the pointSession cache -->" + pointSession);
        return pointSession;
    }
}
