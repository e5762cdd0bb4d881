/*
 * A single sink for SDK results: login and switching accounts, logout, recharge and single-payment
 * results, product lists, auth tokens, tourist binding, privacy and share outcomes. Most results
 * arrive as an int code with a message or an object. onSwitchAccount is overloaded, with and
 * without a result string.
 */
package com.peldadex.sdk.base;

import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.bean.UToken;

import java.util.Map;

/**
 * SDK 内部结果监听，由 PeldaDexPlatform 设置
 */
public interface IXMGameSDKListener {
    void onFirstTouristLogin();

    void onLoginResult(String result);

    void onSwitchAccount();

    void onSwitchAccount(String result);

    void onLogout(int code, String msg);

    void onRechargeCallback(int code, PeldaDexOrder order);

    void onSinglePayResult(int code, PeldaDexOrder order);

    void onCustomInitResult(String result);

    void onAuthResult(UToken token);

    void onResult(int code, String msg);

    void onTouristBindCompleted(UToken token);

    void onFetchProductCallback(int code, Map<String, PeldaDexProduct> products);

    void onPrivacyCallback(int code, String msg);

    void onShareCallback(int code, String msg);
}
