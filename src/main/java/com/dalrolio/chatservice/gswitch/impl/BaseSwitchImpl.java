/*
 * Performs one switch query. It builds a JSON body describing the app, device and current user,
 * POSTs it synchronously to the current url, and unwraps the data object from a reply whose code
 * field is 1. The instance fields carry state between calls: querySwitch rebuilds params and
 * uploadParams for each attempt, parseResult records errCode and failure flags in them, and
 * subclasses read these afterward for reporting. setUrl lets a subclass point the same instance at
 * different endpoints between queries. Failed replies are also posted to native as an
 * ECGChatSwitchInitResult event.
 */
package com.dalrolio.chatservice.gswitch.impl;

import android.os.Build;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.http.HttpManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.ChatDot;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.MailManager;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;
import com.dalrolio.chatservice.ndk.ECGNativeJniWrapper;
import com.dalrolio.chatservice.net.WebSocketManager;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class BaseSwitchImpl implements SwitchInterface {
    private static final int RESULT_OK = 1;
    private static final String TAG = "BaseSwitchImpl";
    private static final String CODE = "code";
    private static final String DATA = "data";
    private static final String MESSAGE = "message";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Body of the latest query, rebuilt by querySwitch on each attempt.
     */
    protected JSONObject params;
    /**
     * Diagnostics for the latest attempt, read by subclasses when reporting errors: the body, url
     * and failure flags such as errorCode, httpStatusCode or dataIsNull.
     */
    protected JSONObject uploadParams;
    /**
     * Outcome of the latest attempt: the HTTP status on success or on an HTTP error, 408 on socket
     * timeout, -1 on other exceptions, -2 on a null response, and 1 for empty or rejected bodies.
     */
    protected int errCode;
    protected String url;

    BaseSwitchImpl(String url) {
        this.url = url;
    }

    public static JSONObject getAppInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", WebSocketManager.getAppId());
            json.put("appName", ChatServiceController.getApplicationName());
            json.put("appVersion", ChatServiceController.getApplicationVersionName());
            json.put("appPackageName", ChatServiceController.getPackageName());
            json.put("buildVersion", String.valueOf(ChatServiceController.getApplicationVersionCode()));
        } catch (Exception ignored) {
        }
        return json;
    }

    public static JSONObject getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("systemLang", Locale.getDefault().getLanguage());
            json.put("systemArea", Locale.getDefault().getCountry());
            json.put("deviceId", MailManager.getInstance().getDeviceId());
            json.put("deviceName", Build.MODEL);
            json.put("deviceType", "android");
            json.put("systemVersion", Build.VERSION.RELEASE);
            json.put("screenWidth", UIManager.getScreenWidth());
            json.put("screenHeight", UIManager.getScreenHeight());
        } catch (Exception ignored) {
        }
        return json;
    }

    public static JSONObject getParams() {
        JSONObject json = new JSONObject();
        try {
            UserInfo currentUser = UserManager.getInstance().getCurrentUser();
            String language;
            // The user's own language wins and the game language is the fallback. A null current
            // user throws here, and the catch returns an empty object.
            if (TextUtils.isEmpty(currentUser.lang)) {
                language = ConfigManager.getInstance().gameLang;
            } else {
                language = currentUser.lang;
            }
            SDKLog.d(TAG, "allianceId:" + currentUser.allianceId);
            json.put("appInfo", getAppInfo());
            json.put("deviceInfo", getDeviceInfo());
            json.put("userInfo", getUserInfo(currentUser, language));
            // Body format version sent with every query.
            json.put("version", 1);
            // An empty language is still sent after the fallback, and the body is also reported
            // through ChatDot.
            if (TextUtils.isEmpty(language)) {
                ChatDot.userLanguageEmpty(json);
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    public static JSONObject getUserInfo(UserInfo userInfo, String language) {
        JSONObject json = new JSONObject();
        // A null user gives an empty object rather than an exception.
        if (userInfo == null) {
            return json;
        }
        try {
            json.put("allianceId", userInfo.allianceId);
            json.put("allianceRank", userInfo.allianceRank);
            json.put("cityLevel", userInfo.cityLevel);
            json.put("crossFightSrcServerId", userInfo.crossFightSrcServerId);
            json.put("flagCountry", userInfo.flagCountry);
            json.put("lang", language);
            json.put("lordLevel", userInfo.lordLevel);
            json.put("mGmod", userInfo.mGmod);
            json.put("officer", userInfo.officer);
            json.put("serverId", userInfo.serverId);
            json.put("svipLevel", userInfo.svipLevel);
            json.put("uid", userInfo.uid);
            json.put("vipLevel", userInfo.vipLevel);
            json.put("worldId", userInfo.worldId);
            json.put("vipEndTime", userInfo.vipEndTime);
            json.put("userName", userInfo.userName);
            json.put("knightLevel", userInfo.knightLevel);
            json.put("knightSubLevel", userInfo.knightSubLevel);
            // Registration time from native is passed through TimeManager.getTimeInMS before
            // sending.
            json.put("originalRegisterTime", TimeManager.getTimeInMS((long) ECGNativeJniWrapper.getRegTime()));
            json.put("isTestServer", ECGNativeJniAdapter.isTestServer());
        } catch (Exception ignored) {
        }
        return json;
    }

    private JSONObject parseResult(Response response) throws Exception {
        String errMsg = "";
        if (response == null) {
            errCode = -2;
            errMsg = "response is null";
            uploadParams.put("errorCode", errCode);
        } else {
            // Only a 2xx response with a non-empty body whose code field equals RESULT_OK yields
            // data. Every other path falls through to the native event and returns null.
            if (response.isSuccessful()) {
                if (response.body() == null) {
                    errCode = RESULT_OK;
                    errMsg = "response.body is null";
                    uploadParams.put("dataIsNull", RESULT_OK);
                } else {
                    // The body can be read only once, so the string is kept in result.
                    String result = response.body().string();
                    if (TextUtils.isEmpty(result)) {
                        errCode = RESULT_OK;
                        errMsg = "response.body().string() is empty";
                        uploadParams.put("dataIsNull", RESULT_OK);
                    } else {
                        SDKLog.d(TAG, "result:" + result);
                        JSONObject jObject = new JSONObject(result);
                        if (jObject.getInt(CODE) == RESULT_OK) {
                            // Example: HTTP 200 with {"code":1,"data":{...}} sets errCode to 200
                            // and returns the data object without posting an event. A missing data
                            // field throws up to querySwitch instead.
                            errCode = response.code();
                            return jObject.getJSONObject(DATA);
                        } else {
                            errCode = RESULT_OK;
                            errMsg = "body code is not RESULT_OK";
                            uploadParams.put("dataIsNull", RESULT_OK);
                        }
                    }
                }
            } else {
                // Example: HTTP 503 sets errCode to 503, records httpStatusCode 503 and posts the
                // response message as the error.
                errCode = response.code();
                errMsg = response.message();
                uploadParams.put("httpStatusCode", errCode);
            }
        }
        // Reached only on failure. The native event carries the time, url, errorCode and message,
        // and a failure here is ignored so the caller still gets null.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("time", TimeManager.getInstance().getCurrentTimeMS());
            params.put("url", getUrl());
            params.put("errorCode", errCode);
            params.put("error", errMsg);
            ECGNativeJniWrapper.postChatEventToNative("ECGChatSwitchInitResult", params);
        } catch (Exception ignored) {
        }
        return null;
    }

    protected String getUrl() {
        return this.url;
    }

    @Override
    public void init() {
        querySwitch();
    }

    /**
     * execute runs the call on the calling thread and waits for the reply.
     */
    protected JSONObject querySwitch() {
        SDKLog.d(TAG, "querySwitch start.");
        try {
            // Fresh diagnostics per attempt, so a later report describes only the last attempt.
            uploadParams = new JSONObject();
            params = getParams();
            uploadParams.put("param", params);
            RequestBody body = RequestBody.create(JSON, params.toString());
            uploadParams.put("url", url);
            Request request = new Request.Builder().url(url).post(body).build();
            // Parse errors such as invalid JSON or a missing code field throw out of parseResult
            // and end in the catch below, without posting the native event.
            return parseResult(HttpManager.getInstance().getHttpClient().newCall(request).execute());
        } catch (Exception e) {
            SDKLog.e(TAG, "querySwitch error:", e);
            try {
                // errCode tells a socket timeout (408) from any other failure (-1), and the
                // subclass reports it.
                if (e instanceof SocketTimeoutException) {
                    errCode = 408;
                } else {
                    errCode = -1;
                }
                uploadParams.put("errorCode", -1);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    protected void setUrl(String url) {
        // With the routing switch on, endpoints are made to end in /api/v1: a base host address
        // gets the suffix once, and an address already ending in it is kept. With the switch off
        // the address is used unchanged.
        if (SwitchManager.isEnable("chat_google_to_ali")) {
            if (!TextUtils.isEmpty(url) && !url.endsWith("/api/v1")) {
                url = url + "/api/v1";
            }
            this.url = url;
        } else {
            this.url = url;
        }
    }
}
