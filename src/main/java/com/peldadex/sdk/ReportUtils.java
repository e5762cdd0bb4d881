package com.peldadex.sdk;

import java.util.Map;

import org.json.JSONObject;

/**
 * 上报工具
 */

public class ReportUtils {
    /**
     * 账号注册上报
     *
     * @param accountType 账号类型
     * @param success     是否成功
     * @param parameters  扩展参数
     */
    public static void reportRegister(String accountType, boolean success, Map<String, Object> parameters) {
        // report register event
        ReportSDK.getInstance().onRegisterEvent(accountType, success, parameters);
    }

    /**
     * 账号登陆上报
     *
     * @param accountType 账号类型
     * @param success     是否成功
     * @param parameters  扩展参数
     */
    public static void reportLogin(String accountType, boolean success, Map<String, Object> parameters) {
        // report login event
        ReportSDK.getInstance().onLoginEvent(accountType, success, parameters);
    }


    /**
     * 用户充值上报
     *
     * @param productType 商品类型
     * @param productName 商品名字
     * @param productId   商品ID
     * @param amount      商品数量
     * @param channel     支付渠道
     * @param currency    支付货币
     * @param money       支付货币总金额
     * @param orderId     订单号
     * @param success     是否成功
     * @param parameters  扩展参数
     */
    public static void reportPurchase(String productType, String productName,
                                      String productId, int amount, String channel,
                                      String currency, int money, String orderId,
                                      boolean success, Map<String, Object> parameters) {

        // report purchase event
        ReportSDK.getInstance().onPurchaseEvent(productType, productName, productId, amount,
                channel, currency, money, orderId, success, parameters);
    }
    
    /**
     * 自定义上报
     *
     * @param eventType
     * @param parameters
     */
    public static void reportCustom(String eventType, Map<String, Object> parameters) {
        // report custom event
        ReportSDK.getInstance().onCustomEvent(eventType, parameters);
    }

    /**
     * Every helper here forwards to the singleton and is dropped with a log unless init has run
     * and reporting is enabled. This JSONObject variant does not get extraParams merged in, unlike
     * the Map variants.
     */
    public static void reportCustom(String eventType, JSONObject parameters) {
        // report custom event
        ReportSDK.getInstance().onCustomEvent(eventType, parameters);
    }

    /**
     * 只包含事件参数的自定义上报
     *
     * @param parameters
     */
    public static void reportCustom(Map<String, Object> parameters) {
        // report custom event
        ReportSDK.getInstance().onCustomEvent(parameters);
    }

    /**
     * 退出登陆上报
     */
    public static void reportQuit() {
        // report quit
        ReportSDK.getInstance().onQuitEvent();
    }

    /**
     * 更新服务器信息上报
     */
    public static void updateGameUserInfo(String u8UserId, String gameRoleId, String gameServerId) {
        // update game user info
        ReportSDK.getInstance().updateGameUserInfo(u8UserId, gameRoleId, gameServerId);
    }


}
