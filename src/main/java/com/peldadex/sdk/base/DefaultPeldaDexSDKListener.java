/*
 * Gives an empty body for each listener callback it overrides, so a caller can subclass it and
 * override only the events it cares about while the rest do nothing. No method returns a value or
 * keeps state, so login, account switch, logout, payment, product fetch, authentication, privacy
 * and share results are all dropped unless a subclass handles them.
 */
package com.peldadex.sdk.base;

import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.bean.UToken;

import java.util.Map;

//默认实现全部SDK接口
public class DefaultPeldaDexSDKListener implements IXMGameSDKListener {
    @Override
    public void onFirstTouristLogin() {
        //初次游客登录回调
    }

    @Override
    public void onLoginResult(String msg) {
        //登录结果返回
    }

    @Override
    public void onSwitchAccount() {
        //账号切换
    }

    /**
     * This is a separate overload from the no-argument onSwitchAccount, and overriding one does
     * not cover the other.
     */
    @Override
    public void onSwitchAccount(String msg) {
        //账号切换
    }

    @Override
    public void onLogout(int status, String msg) {
        //退出或者退出登录
    }

    @Override
    public void onRechargeCallback(int status, final PeldaDexOrder order) {
        //支付回调结果
    }

    /**
     * This payment callback takes the same status and order arguments as onRechargeCallback but is
     * a distinct method, so each must be overridden on its own.
     */
    @Override
    public void onSinglePayResult(int status, final PeldaDexOrder order) {

    }

    @Override
    public void onCustomInitResult(String msg) {
    }

    @Override
    public void onAuthResult(UToken data) {
        //认证结果回调
    }

    @Override
    public void onResult(int status, String msg) {
        //通用的结果返回回调
    }

    @Override
    public void onTouristBindCompleted(UToken data) {
        //游客绑定完成结果回调
    }


    @Override
    public void onFetchProductCallback(int code, Map<String, PeldaDexProduct> productMaps) {
        // 拉取商品结果
    }

    /**
     * 隐私协议结果回调
     */
    @Override
    public void onPrivacyCallback(int status, String currentMsg) {
    }

    @Override
    public void onShareCallback(int state, String msg) {
    }
}
