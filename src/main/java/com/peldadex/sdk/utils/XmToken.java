/*
 * Keeps the logged-in user's session credentials as one shared instance, backed by an
 * AES-encrypted JSON file in the app's private files directory. getInstance restores that instance
 * from the file on first use. parse and updateToken fill it from a server JSON response and
 * rewrite the file. reset deletes the file and clears the instance. The raw JSONObject is kept so
 * toUToken can rebuild a UToken with the same data.
 */
package com.peldadex.sdk.utils;

import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.bean.UToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.json.JSONObject;

public class XmToken {

    /**
     * Name of the token file under getFilesDir(); getDiskFile joins the two, so every read, write
     * and delete hits the same path.
     */
    private static String TOKEN_DISK_NAME = ".miunisdktokenv2";
    /**
     * The bytes of this constant are the key for both Encrypt and Decrypt. If it changes, existing
     * files stop decrypting, and loadTokenFromLocal then leaves the instance null.
     */
    private static String TOKEN_AES_KEY = "TOKEN_AES_KEY_16";

    private long userId;//CP使用的UID
    private String channelUserId;//渠道标识UID
    private String serverToken;//用户服务器THOKEN
    private String aesKey;//aes key
    private String signKey;//sign key
    private boolean isTouristAccount;//是否为游客账号

    /**
     * The JSON the token was built from; updateToken writes changed fields back into it, so the
     * saved file and toUToken include keys this class never reads.
     */
    private JSONObject mTokenObject;
    private static XmToken mInstance = null;

    private static File getDiskFile() {
        return new File(PeldaDexSDK.getInstance().getApplication().getFilesDir(), TOKEN_DISK_NAME);
    }

    /**
     * Returns null when no token file exists or it can't be decoded; callers such as
     * AdUtils.addSession treat null as "no logged-in user". While it stays null, each call checks
     * the disk again.
     */
    public static XmToken getInstance() {
        if (mInstance == null) {
            synchronized (XmToken.class) {
                if (mInstance == null) {
                    File tokenFile = getDiskFile();
                    if (tokenFile != null && tokenFile.exists()) {
                        // loadTokenFromLocal sets mInstance only indirectly, through parse.
                        loadTokenFromLocal();
                    } else {
                        mInstance = null;
                    }
                }
            }
        }

        return mInstance;
    }

    private static void loadTokenFromLocal() {
        File jsonFile = getDiskFile();
        if (jsonFile == null || !jsonFile.exists()) {
            return;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(jsonFile, "r");
            // The buffer is sized to the whole file, because the encrypted blob must be decrypted
            // in one piece.
            byte[] readBuffer = new byte[(int) file.length()];
            file.read(readBuffer);

            byte[] decodeAes = AESEncryption.Decrypt(readBuffer, TOKEN_AES_KEY.getBytes());
            String jsonString = new String(decodeAes, "UTF-8");
            // parse also saves the same JSON back to disk, so a successful load rewrites the file
            // with a fresh encryption.
            parse(new JSONObject(jsonString));
        } catch (Exception e) {
            // Any decrypt or JSON error ends up here, and mInstance stays null.
            e.printStackTrace();
        } finally {
            try {
                file.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The opt* getters give 0, "" or false for missing keys, so no field is ever null. Every
     * non-null call replaces the shared instance and overwrites the saved file, which logs that
     * user in.
     */
    public static XmToken parse(JSONObject jsonObject) {
        if(jsonObject == null){
            return null;
        }

        XmToken token = new XmToken();
        token.userId = jsonObject.optLong("userID");
        token.channelUserId = jsonObject.optString("sdkUserID");
        token.serverToken = jsonObject.optString("token");
        token.aesKey = jsonObject.optString("aesKey");
        token.signKey = jsonObject.optString("signKey");
        token.isTouristAccount = jsonObject.optBoolean("isTouristAccount");
        token.mTokenObject = jsonObject;
        //保存登陆状态并且保存token信息
        mInstance = token;
        saveToken2Local(jsonObject.toString());
        Log.d("XmToken", token.toString());
        return token;
    }

    /**
     * The file is deleted before the instance is cleared, so a later getInstance has nothing to
     * reload.
     */
    public static void reset() {
        File tokenFile = getDiskFile();
        if (tokenFile != null && tokenFile.exists()) {
            //先删除文件
            tokenFile.delete();
        }
        mInstance = null;
    }

    private static void saveToken2Local(String jsonString) {
        File tokenFile = getDiskFile();
        if (tokenFile == null) {
            return;
        }

        FileOutputStream fos = null;
        try {
            // getBytes() uses the platform default charset, which is UTF-8 on Android and matches
            // the UTF-8 decode in loadTokenFromLocal.
            byte[] encodedAes = AESEncryption.Encrypt(jsonString.getBytes(), TOKEN_AES_KEY.getBytes());
            fos = new FileOutputStream(tokenFile);
            fos.write(encodedAes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only changes an existing token; with none it returns null. A key missing from jsonObject
     * resets that field to 0, "" or false. A null jsonObject or a put failure is caught and yields
     * null.
     */
    public static XmToken updateToken(JSONObject jsonObject) {
        if (mInstance == null) {
            return null;
        }

        try {
            mInstance.userId = jsonObject.optLong("userID");
            mInstance.channelUserId = jsonObject.optString("sdkUserID");
            mInstance.serverToken = jsonObject.optString("token");
            mInstance.aesKey = jsonObject.optString("aesKey");
            mInstance.signKey = jsonObject.optString("signKey");
            mInstance.isTouristAccount = jsonObject.optBoolean("isTouristAccount");

            mInstance.mTokenObject.put("userID", mInstance.userId);
            mInstance.mTokenObject.put("sdkUserID", mInstance.channelUserId);
            mInstance.mTokenObject.put("token", mInstance.serverToken);
            mInstance.mTokenObject.put("aesKey", mInstance.aesKey);
            mInstance.mTokenObject.put("signKey", mInstance.signKey);
            mInstance.mTokenObject.put("isTouristAccount", mInstance.isTouristAccount);
            // Saves the merged object, so keys sent only at first login are kept.
            saveToken2Local(mInstance.mTokenObject.toString());
            Log.d("XmToken", mInstance.toString());
            return mInstance;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAesKey() {
        return aesKey;
    }
    public String getSignKey() {
        return signKey;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getServerToken() {
        return serverToken;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isTouristAccount() {
        return isTouristAccount;
    }

    /**
     * Leaves out serverToken, aesKey and signKey, so the Log.d calls in parse and updateToken
     * don't print them.
     */
    @Override
    public String toString() {
        return "XmToken{" +
                "userId=" + userId +
                ", channelUserId='" + channelUserId + '\'' +
                ", isTouristAccount=" + isTouristAccount +
                '}';
    }

    /**
     * Reads mTokenObject, which updateToken keeps in step with the fields.
     */
    public UToken toUToken(){
        return UToken.fromJson(mTokenObject);
    }
}
