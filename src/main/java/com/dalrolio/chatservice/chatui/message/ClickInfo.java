/*
 * Describes what happens when a message is tapped: a jump type, a URL and a parameter string,
 * parsed from JSON and written back by toJson. gotoGame passes param to the game, gotoGameWait
 * hands it to MessageClickManager, and gotoWebView opens the URL in WebViewActivity. Each of these
 * returns at once when its required field is empty. jumpType is stored and serialized here but not
 * read by these methods.
 */
package com.dalrolio.chatservice.chatui.message;

import android.content.Context;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.chatui.log.LogReportManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.webview.WebViewActivity;
import com.dalrolio.chatservice.controller.ChatServiceController;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class ClickInfo {

    private static final String TAG = "ClickInfo";

    protected int jumpType;
    protected String jumpUrl;
    protected String param;

    /**
     * Placeholder token in jumpUrl that gotoWebView swaps for the current web view parameters.
     */
    private static final String WEB_VIEW_PARAM = "{WebActivityManager.getUrlParams}";

    public static ClickInfo parse(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                throw new IllegalArgumentException("Json is null!");
            }
            return parse(new JSONObject(json));
        } catch (Exception e) {
            SDKLog.e(TAG, "parse click err:", e);
        }
        return null;
    }

    /**
     * Missing keys become 0 or an empty string. Failures are dropped silently and give null.
     */
    public static ClickInfo parse(JSONObject obj) {
        try {
            if (obj == null) {
                throw new IllegalArgumentException("Click Info is null!");
            }
            ClickInfo info = new ClickInfo();
            info.jumpType = obj.optInt("jumpType");
            info.jumpUrl = obj.optString("jumpUrl");
            info.param = obj.optString("param");
            return info;
        } catch (Exception e) {

        }
        return null;
    }

    public void gotoGame(Context context) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        // With the chat UI enabled, the game class is reached by reflection and its static
        // commonMessageClick is invoked with param. Otherwise the same action name goes through
        // ChatServiceController.
        if (ChatUIManager.enableChatUI()) {
            try {
                Class<?> clazz = Class.forName("com.dalrolio.ecg.chatui.helper.GameAction");
                Method method = clazz.getDeclaredMethod("commonMessageClick", String.class);
                if (method != null) {
                    method.invoke(null, param);
                }
            } catch (Exception e) {
                SDKLog.d(TAG, "commonMessageClick err:", e);
            }
        } else {
            ChatServiceController.doHostAction("commonMessageClick", "", "", param, true);
        }
        // The click is reported even when the reflective call failed.
        LogReportManager.reportClick(param);
    }

    public void gotoGameWait(Context context) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        MessageClickManager.getInstance().handlerGameWaitClick(param);
    }

    public void gotoWebView(Context context) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        String webViewParam = MessageClickManager.getInstance().getWebViewParam();
        // String.replace swaps every occurrence of the token, not just the first.
        String url = jumpUrl.replace(WEB_VIEW_PARAM, webViewParam);
        SDKLog.d(TAG, "jump web view url:" + url);
        WebViewActivity.showActivity(context, url);
        LogReportManager.reportClick(webViewParam);
    }

    /**
     * putOpt skips null values, so a null field leaves its key out of the JSON.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("jumpType", jumpType);
            obj.putOpt("jumpUrl", jumpUrl);
            obj.putOpt("param", param);
        } catch (Exception e) {
            SDKLog.d(TAG, "toJson err:", e);
        }
        return obj;
    }

    @Override
    public String toString() {
        return "ClickInfo{" +
                "jumpType=" + jumpType +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", param='" + param + '\'' +
                '}';
    }
}
