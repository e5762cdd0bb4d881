/*
 * Analytics plugin hooks. Login and purchase each have start and finished events. There are also
 * account linking, registration, logout, pause, resume and destroy hooks, plus custom events with
 * a string or JSON value. isSupportMethod reports which hooks an implementation supports.
 */
package com.peldadex.sdk.protocol;

import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.bean.UToken;

import org.json.JSONObject;

/**
 * 统计插件
 */
public interface IPoint {
    boolean isSupportMethod(String method);

    void onInit();

    void reportCustom(String eventId, String eventValue);

    void reportCustom(String eventId, JSONObject eventValue);

    void onLinkUser(String userId);

    void onLinkUserFinished(UToken token, boolean success);

    void onLoginStart();

    void onLoginFinished(UToken token, boolean success);

    void onLogout();

    void onPause();

    void onResume();

    void onPurchaseStart();

    void onPurchaseFinished(PayParams params, boolean success);

    void onRegister(UToken token, boolean success);

    void onDestory();
}
