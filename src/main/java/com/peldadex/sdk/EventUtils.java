/*
 * Static helpers that turn SDK events into ReportSDK calls with small parameter maps. Each
 * reporting method first checks ready() and returns silently while ReportSDK is not initialised,
 * so events sent before that are dropped, not queued.
 */
package com.peldadex.sdk;

import android.util.Log;

import com.peldadex.sdk.bean.UToken;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 内置事件，转给 ReportSDK 的上报插件
 */
public class EventUtils {

    private static boolean ready() {
        return ReportSDK.getInstance().isInited();
    }

    private static String accountType(UToken token) {
        // A null token counts as "formal".
        return token != null && token.isTouristAccount() ? "tourist" : "formal";
    }

    public static void onInitEvent() {
        if (!ready()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("channel", PeldaDexSDK.getInstance().getCurrChannel());
        ReportSDK.getInstance().onCustomEvent("sdk_init", params);
    }

    public static void onCustomEvent(String event, HashMap<String, Object> values) {
        if (!ready()) {
            return;
        }
        // A null map is replaced by an empty one.
        ReportSDK.getInstance().onCustomEvent(event, values == null ? new HashMap<String, Object>() : values);
    }

    public static void onLoginEvent(UToken token, boolean success) {
        if (!ready()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // With no token, userID is empty and code is -1.
        params.put("userID", token == null ? "" : token.getUserID());
        params.put("code", token == null ? -1 : token.getCode());
        ReportSDK.getInstance().onLoginEvent(accountType(token), success, params);
    }

    public static void onRegisterEvent(UToken token, boolean success) {
        if (!ready()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userID", token == null ? "" : token.getUserID());
        ReportSDK.getInstance().onRegisterEvent(accountType(token), success, params);
    }

    public static void onLogoutEvent() {
        if (!ready()) {
            return;
        }
        ReportSDK.getInstance().onCustomEvent("sdk_logout", new HashMap<String, Object>());
    }

    public static void onPause() {
        // Only logs; nothing is reported.
        Log.d("PeldaDexSDK", "EventUtils onPause");
    }

    public static void onResume() {
        Log.d("PeldaDexSDK", "EventUtils onResume");
    }

    public static void onPurchaseEvent(PayParams params, boolean success) {
        // A null params is ignored, the same as an uninitialised reporter.
        if (!ready() || params == null) {
            return;
        }
        // Converts the price to an integer number of hundredths through its decimal text, which
        // avoids binary rounding. For example, 1.15 becomes 115, whereas 1.15 * 100 as a double is
        // 114.99999999999999 and would truncate to 114. intValue drops any remaining fraction, so
        // 0.005 gives 0.
        int money = new BigDecimal(Double.toString(params.getPrice())).multiply(new BigDecimal(100)).intValue();
        ReportSDK.getInstance().onPurchaseEvent("item", params.getProductName(), params.getProductId(),
                params.getBuyNum(), String.valueOf(PeldaDexSDK.getInstance().getCurrChannel()),
                params.getCurrencyType(), money, params.getOrderID(), success, new HashMap<String, Object>());
    }
}
