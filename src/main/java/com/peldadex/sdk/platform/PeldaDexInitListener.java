package com.peldadex.sdk.platform;

import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.bean.UPurchase;
import com.peldadex.sdk.bean.UToken;

import java.util.Map;

/**
 * Callbacks through which the SDK reports events to the game: init, login, logout, account switch,
 * payments, product lists, sharing and privacy consent.
 */
public interface PeldaDexInitListener {
    void onInitResult(int code, String message);

    void onTouristBindResult(int code, UToken token);

    void onLoginResult(int code, UToken token);

    /**
     * 注销登录
     *
     * @param code    code
     * @param message 提示信息
     */
    void onLogout(int code, String message);

    /**
     * 切换账号
     *
     * @param token 新账号的token
     */
    void onSwitchAccount(UToken token);

    /**
     * Deprecated. New integrations should not depend on this callback.
     */
    @Deprecated
    void onPurchaseResult(int code, String message, UPurchase purchase);

    /**
     * 支付回调监听
     *
     * @param retCode 0成功1失败-1取消
     * @param payext  充值订单信息
     */
    void onRechargeResult(int retCode, PeldaDexOrder payext);

    /**
     * requestSinglePay回调方法
     *
     * @param retCode 0成功1失败-1取消
     * @param order   money(单位：分)
     *                orderID
     */
    void onSinglePayResult(int retCode, PeldaDexOrder order);


    /**
     * 第三方拉取商品列表回调
     *
     * @param statusCode           返回状态码
     * @param mapProductGoodsDatas 商品列表
     */
    void onFetchProductsResult(int statusCode, Map<String, PeldaDexProduct> mapProductGoodsDatas);

    void onFirstTouristLogin();

    /**
     * 支付回调
     *
     * @param statusCode    支付状态 -1取消支付 0支付成功
     * @param orderInfoStr  支付订单信息
     */
    void onPayResult(int statusCode, String orderInfoStr);

    /**
     * statusCode and info are passed through as given. No values are defined here.
     */
    void onShareResult(int statusCode, String info);

    /**
     * 用户协议和隐私政策订阅事件
     *
     * @param statusCode 返回的状态码
     * @param info       返回相关信息
     */
    void onPrivacyResult(int statusCode, String info);

    /**
     * 自定义结果返回
     *
     * @param parm 自定义的透传字符串
     */
    void onCustomInitResult(String parm);

    /**
     * 普通结果返回
     *
     * @param statusCode 状态码
     * @param info       信息
     */
    void onResult(int statusCode, String info);

    void onDestroy();
}
