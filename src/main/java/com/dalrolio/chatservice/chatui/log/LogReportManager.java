/*
 * Static entry points that build JSON log records and post them to the client-log endpoint. Each
 * call resolves the endpoint with URLManager.getFuncURL for the "/public/client_log" path, passing
 * the URL constant as the fallback, and creates a fresh LogReportInterface to send the record.
 * reportChat and reportClick catch any exception and log it through SDKLog. Both reportError
 * variants leave exceptions raised while resolving the URL or creating the reporter to the caller.
 */
package com.dalrolio.chatservice.chatui.log;

import com.dalrolio.chatservice.chatui.log.impl.LogReportInterface;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.net.URLManager;
import com.dalrolio.chatservice.net.WebSocketManager;

import org.json.JSONObject;

public class LogReportManager {

    private static final String TAG = "LogReportManager";
    /**
     * Fallback endpoint given to getFuncURL alongside the path.
     */
    private static final String URL = "https://log-service.example/public/client_log";
    /**
     * KEY_CHAT and KEY_CLICK hold the same strings that reportChat and reportClick write as their
     * "tag" values.
     */
    public static final String KEY_CONFIG = "ecgglobalconfig";
    public static final String KEY_SWITCH = "ecgswitch";
    public static final String KEY_CHAT = "UseNewChatRate";
    public static final String KEY_CLICK = "ECGClickPost3940";

    public static void reportChat(boolean use) {
        try {
            // A disabled remote switch turns off chat reporting completely, before any JSON is
            // built.
            if (SwitchManager.isDisable("ecg_use_new_chat_ui_log")) {
                SDKLog.d(TAG,"reportChat is disable!");
                return;
            }
            JSONObject root = new JSONObject();
            root.put("tag", "UseNewChatRate");
            root.put("appId", WebSocketManager.getAppId());
            root.put("uid", UserManager.getInstance().getCurrentUserId());
            JSONObject extra = new JSONObject();
            // The flag is sent as a number, for example use=true gives {"useNewChat":1}.
            extra.put("useNewChat", use ? 1 : 0);
            root.put("extra", extra);
            LogReportInterface logReportInterface = LogReportInterface.Factory.create(URLManager.getInstance().getFuncURL(
                    "/public/client_log", URL));
            // In the V1 implementation reportChat posts root unchanged, so the server receives
            // exactly the object built above.
            logReportInterface.reportChat(root);
        } catch (Exception e) {
            SDKLog.d(TAG,"reportChat err:", e);
        }
    }

    /**
     * Unlike reportChat, this method has no switch check, so every click is posted.
     */
    public static void reportClick(String param) {
        try {
            JSONObject root = new JSONObject();
            root.put("tag", "ECGClickPost3940");
            root.put("param", param);
            LogReportInterface logReportInterface = LogReportInterface.Factory.create(URLManager.getInstance().getFuncURL(
                    "/public/client_log", URL));
            logReportInterface.reportChat(root);
        } catch (Exception e) {
            SDKLog.d(TAG,"reportClick err:", e);
        }
    }


    /**
     * In the V1 implementation messageId becomes the "url" field, so the request body is {tag:
     * {"url": messageId, "param": body}}.
     */
    public static void reportError(String tag, String messageId, JSONObject body) {
        LogReportInterface logReportInterface = LogReportInterface.Factory.create(URLManager.getInstance().getFuncURL(
                "/public/client_log", URL));
        logReportInterface.reportError(tag, messageId, body);
    }


    public static void reportError(JSONObject root) {
        LogReportInterface logReportInterface = LogReportInterface.Factory.create(URLManager.getInstance().getFuncURL(
                "/public/client_log", URL));
        logReportInterface.reportError(root);
    }
}
