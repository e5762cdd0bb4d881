/*
 * Contract that each data-reporting plugin implements. It is initialised with an app id, key and
 * environment, then reports activation, custom events, login, registration, monitoring, purchases
 * and quit. Custom events come in three shapes: named with a map, named with a JSON object, or a
 * bare map.
 */
package com.peldadex.sdk;

import android.content.Context;

import com.peldadex.sdk.bean.MonitorBean;

import java.util.Map;

import org.json.JSONObject;

/**
 * 数据上报插件，由 assets/report_plugins.json 配置
 */
public interface IReporter {
    String getDistinctId();

    void init(Context context, String reportAppId, String reportAppKey, String env);

    void reportActivate(String udid, Map<String, Object> extra);

    void reportCustom(String action, Map<String, Object> params);

    void reportCustom(String action, JSONObject params);

    void reportCustom(Map<String, Object> params);

    void reportLogin(String accountType, boolean success, Map<String, Object> params);

    void reportRegister(String accountType, boolean success, Map<String, Object> params);

    void reportMonitor(boolean success, MonitorBean bean);

    void reportPurchase(String productType, String productName, String productId, int amount,
                        String channel, String currency, int money, String orderId,
                        boolean success, Map<String, Object> params);

    void reportQuit();

    void updateGameUserInfo(String u8UserId, String gameRoleId, String gameServerId);
}
