/*
 * Holds the result of a login or authentication: status code, success flag, user ids, names,
 * token, timestamp and account flags. parseAuthResult turns a server reply into a token, treating
 * state 1 as success; any other state or a JSON error gives a failed token whose code carries that
 * state or -1. fromJson builds a successful token from a different set of keys with lenient opt
 * lookups. Failure tokens come from the no-arg and int constructors, which set suc to false; the
 * full constructor sets it to true.
 */
package com.peldadex.sdk.bean;

import android.util.Log;

import com.peldadex.sdk.utils.JsonParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一认证信息
 */

public class UToken {

    /**
     * Set from the reply's state; parseAuthResult uses -1 for a null or unreadable reply.
     */
    private int code;//状态码

    private boolean suc;

    private String userID;

    private String sdkUserID;

    private String username;

    private String sdkUsername;

    private String token;

    private String timestamp;

    //是否为游客账号
    private boolean isTouristAccount;
    //是否为渠道游客账号
    private boolean isChannelTouristAccount = false;
    //是否为sdk游客账号
    private boolean isSdkTouristAccount;
    //是否是玩家第一次登录
    private boolean isFirstLogin;
    //数据中心
    private String dataCenter;
    private String extension;
    /**
     * Of the two parsers, only fromJson fills this field, with the same accessToken value as
     * token; parseAuthResult leaves it null.
     */
    private String sdkUserSession;

    public UToken() {
        suc = false;
    }

    public UToken(int code) {
        this.code = code;
        suc = false;
    }

    public UToken(String userID, String sdkUserID, String username, String sdkUsername, String token, String extension, String timestamp, boolean isTouristAccount, boolean isFirstLogin, String dataCenter) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        this.timestamp = timestamp;
        this.suc = true;
        this.isTouristAccount = isTouristAccount;
        this.isFirstLogin = isFirstLogin;
        this.dataCenter = dataCenter;
    }


    /**
     * Returns null for a null object, unlike parseAuthResult. Missing keys fall back to org.json's
     * opt defaults: a missing userID or timestamp becomes "0", missing strings become "", booleans
     * become false and code becomes 0. suc is forced to true whatever state says, and sdkUserID,
     * sdkUsername and extension stay null.
     */
    public static UToken fromJson(JSONObject result) {
        if (result == null) {
            return null;
        }
        UToken uToken = new UToken();
        uToken.setSuc(true);
        uToken.setUserID(result.optLong("userID") + "");
        uToken.setUsername(result.optString("username"));
        uToken.setToken(result.optString("accessToken"));
        uToken.setSdkUserSession(result.optString("accessToken"));
        uToken.setTimestamp(result.optLong("timestamp") + "");
        uToken.setTouristAccount(result.optBoolean("isTouristAccount"));
        uToken.setFirstLogin(result.optBoolean("isFirstLogin"));
        uToken.setDataCenter(result.optString("dataCenter"));
        uToken.setCode(result.optInt("state"));
        return uToken;
    }

    private boolean isSdkTouristAccount() {
        return isSdkTouristAccount;
    }

    public static UToken parseAuthResult(JSONObject login) {
        if (login == null) {
            return new UToken(-1);
        }
        try {
            // getInt throws JSONException when state is missing or not numeric, and the outer
            // catch turns that into a -1 token.
            int state = login.getInt("state");
            switch (state) {
                case 1:
                    String sdkUserName, extensionValue;
                    // sdkUserName and extension are optional: a missing key is caught here and
                    // becomes an empty string instead of failing the whole parse.
                    try {
                        sdkUserName = login.getString("sdkUserName");
                    } catch (Exception e) {
                        e.printStackTrace();
                        sdkUserName = "";
                    }
                    try {
                        extensionValue = login.getString("extension");
                    } catch (Exception e) {
                        e.printStackTrace();
                        extensionValue = "";
                    }
                    // userID, sdkUserID and accessToken are required: getLong and getString throw
                    // JSONException if any is missing, and the outer catch returns a -1 token. For
                    // example, {"state":1,"userID":5,"sdkUserID":"a","accessToken":"t"} gives
                    // userID "5", with username and timestamp as empty strings.
                    UToken uToken = new UToken(
                            login.getLong("userID") + "",
                            login.getString("sdkUserID"),
                            login.optString("username"),
                            sdkUserName,
                            login.getString("accessToken"),
                            extensionValue,
                            login.optString("timestamp"),
                            JsonParseUtil.getBoolean(login, "isTouristAccount"),
                            JsonParseUtil.getBoolean(login, "isFirstLogin"),
                            JsonParseUtil.getString(login, "dataCenter")
                    );
                    uToken.setCode(state);
                    return uToken;
                // Any state other than 1 yields a failed token whose code is that state; state 2,
                // for example, gives code 2 with suc false.
                default:
                    Log.d("PeldaDexSDK", "auth failed. the state is " + state);
                    return new UToken(state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new UToken(-1);
        }
    }

    public int getCode() {
        return code;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    public String getExtension() {
        return extension;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUserSession() {
        return sdkUserSession;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public boolean isSuc() {
        return suc;
    }

    /**
     * True when either the account flag or the channel tourist flag is set; the sdk tourist flag
     * is not part of this check.
     */
    public boolean isTouristAccount() {
        return isTouristAccount || isChannelTouristAccount;
    }

    public void setChannelTouristAccount(boolean channelTouristAccount) {
        isChannelTouristAccount = channelTouristAccount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public void setSdkTouristAccount(boolean sdkTouristAccount) {
        isSdkTouristAccount = sdkTouristAccount;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUserSession(String sdkUserSession) {
        this.sdkUserSession = sdkUserSession;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTouristAccount(boolean touristAccount) {
        isTouristAccount = touristAccount;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Writes the stored isTouristAccount field rather than the combined result of
        // isTouristAccount(), and leaves out sdkUserSession and the channel flag. JSONObject.put
        // removes keys whose value is null, so unset strings do not appear.
        JSONObject jObj = new JSONObject();

        try {
            jObj.put("code", code);
            jObj.put("suc", suc);
            jObj.put("userID", userID);
            jObj.put("sdkUserID", sdkUserID);
            jObj.put("username", username);
            jObj.put("sdkUsername", sdkUsername);
            jObj.put("token", token);
            jObj.put("extension", extension);
            jObj.put("timestamp", timestamp);
            jObj.put("isTouristAccount", isTouristAccount);
            jObj.put("isSdkTouristAccount", isSdkTouristAccount);
            jObj.put("isFirstLogin", isFirstLogin);
            jObj.put("dataCenter", dataCenter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jObj.toString();
    }
}
