/*
 * Turns SDK login, register, logout, purchase and custom actions into parameter maps. It forwards
 * each one to ReportSDK.onCustomEvent under a name with the "fc_" prefix. The single instance is
 * shared across the app and holds no state. Lifecycle hooks only write to the log.
 */
package com.peldadex.sdk.adreport;

import android.util.Log;

import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.adreport.bean.FcOrderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告归因上报：事件以 "fc_" 前缀转给 ReportSDK 的上报插件
 */
public class ReportHelper {
    private static final String TAG = "PeldaDexSDK";
    private static ReportHelper instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static ReportHelper getInstance() {
        if (instance == null) {
            instance = new ReportHelper();
        }
        return instance;
    }

    private void send(String event, Map<String, Object> params) {
        Log.d(TAG, "ReportHelper " + event + " " + params);
        // Every event is logged. Events sent before ReportSDK reports itself inited are dropped,
        // not queued.
        if (ReportSDK.getInstance().isInited()) {
            // For example, reportCustom("share", "x") is sent as "fc_share" with {"attach":"x"}.
            ReportSDK.getInstance().onCustomEvent("fc_" + event, params);
        }
    }

    public void reportCustom(String action, String attach) {
        Map<String, Object> params = new HashMap<>();
        // A null attach is sent as "", so the key is always present.
        params.put("attach", attach == null ? "" : attach);
        send(action, params);
    }

    public void onLoginFinished(String uid, String extra, boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("success", success);
        send("login", params);
    }

    public void onRegister(String uid, String extra, boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("success", success);
        send("register", params);
    }

    public void onLogout() {
        send("logout", new HashMap<String, Object>());
    }

    /**
     * onPause, onResume and onDestory only write to the log and send nothing.
     */
    public void onPause() {
        Log.d(TAG, "ReportHelper onPause");
    }

    public void onResume() {
        Log.d(TAG, "ReportHelper onResume");
    }

    public void onDestory() {
        Log.d(TAG, "ReportHelper onDestory");
    }

    /**
     * order must be non-null. Only orderId, uid, productId, price and currency are read from it,
     * together with the success flag.
     */
    public void onPurchaseFinished(FcOrderInfo order, boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.getOrderId());
        params.put("uid", order.getUid());
        params.put("productId", order.getProductId());
        params.put("price", order.getPrice());
        params.put("currency", order.getCurrency());
        params.put("success", success);
        send("purchase", params);
    }
}
