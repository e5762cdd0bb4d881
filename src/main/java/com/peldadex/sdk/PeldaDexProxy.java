/*
 * Talks to the game server for login authorisation, order creation, payment completion, role
 * reporting and privacy upload. Most calls build a parameter map from the PeldaDexSDK singleton's
 * settings, sign selected fields with an MD5 hash whose input ends with the app key, and send the
 * map through PeldaDexHttpUtils. auth turns a channel login result into a UToken and hands
 * successful replies to XmToken. getOrder and submitGameRoleProfile read the token from
 * PeldaDexSDK.getUToken() and refuse to run without one unless isSingleGame is true. getOrder
 * signs through generateSign, and parseOrderResult turns the reply into a UOrder. Every method
 * reports failure by its return value (UToken(-1), false or null) instead of throwing.
 */
package com.peldadex.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.bean.UOrder;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.device.DeviceUtils;
import com.peldadex.sdk.utils.EncryptUtils;
import com.peldadex.sdk.utils.JsonParseUtil;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;
import com.peldadex.sdk.utils.XmToken;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PeldaDexProxy {

    /**
     * 根据渠道SDK的认证结果，获取XMGame授权，返回UToken信息
     *
     * @param authResult XMGame渠道的登录认证结果
     * @return 授权结果，发生异常时返回state为-1的UToken
     */
    public static UToken auth(String authResult) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appID", "" + PeldaDexSDK.getInstance().getAppID());
            params.put("channelID", PeldaDexSDK.getInstance().getCurrChannel() + "");
            params.put("subChannelID", PeldaDexSDK.getInstance().getSubChannel() + "");
            params.put("extension", authResult);
            params.put("sdkVersionCode", PeldaDexSDK.getInstance().getSDKVersionCode());

            // deviceStamp receives the map before the sign is added. Only appID, channelID,
            // extension and the app key go into the hash, so the other entries are sent but not
            // covered by it.
            DeviceUtils.deviceStamp(params);
            params.put("channelConfigDescId", PeldaDexSDK.getInstance().getChannelConfigDescId());

            // The fields are joined with no separator. For example, appID 10, channel 3, extension
            // {"token":"x"} and key K give appID=10channelID=3extension={"token":"x"}K, and that
            // exact text is hashed.
            StringBuilder sb = new StringBuilder();
            sb.append("appID=").append("" + PeldaDexSDK.getInstance().getAppID())
                    .append("channelID=").append(PeldaDexSDK.getInstance().getCurrChannel())
                    .append("extension=").append(authResult).append(PeldaDexSDK.getInstance().getAppKey());
            String md5 = EncryptUtils.md5(sb.toString()).toLowerCase();
            params.put("sign", md5);
            String url = PathConstants.getInstance().getAuthUrl();

            // The null check below only guards the log line; parseAuthResult is handed the reply
            // whether or not it is null.
            JSONObject jsonObject = PeldaDexHttpUtils.sendV3Post(url, params);

            if (jsonObject != null) {
                Log.d("PeldaDexSDK", "The sign is " + md5 + " The auth result keys " + jsonObject.names());
            }

            UToken uToken = UToken.parseAuthResult(jsonObject);
            if (uToken != null) {
                // authResult is parsed again to copy its token field into the UToken. If it is not
                // JSON, the inner catch leaves the session unset by this call but still returns
                // the server's UToken.
                try {
                    JSONObject jo = new JSONObject(authResult);
                    uToken.setSdkUserSession(jo.optString("token", ""));
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Only successful replies reach XmToken.parse.
                if (uToken.isSuc()) {
                    XmToken.parse(jsonObject);
                }
            }
            return uToken;
        } catch (Exception e) {
            Log.e("PeldaDexSDK", "xmgameserver auth exception.", e);
            e.printStackTrace();
        }
        // Reached only after an exception, so state -1 marks a request that threw.
        return new UToken(-1);
    }

    /**
     * 通知XMGame服务器订单已完成
     *
     * @param params 支付用户数据
     * @return 服务器返回SUCCESS时为true
     */
    public static boolean completePay(PayParams params) {
        if (params == null) {
            return false;
        }
        try {
            // nanoTime gives a per-call value, not a wall-clock time. It is both sent as t and
            // signed, so the same string must be used in both places.
            String time = "" + System.nanoTime();
            Map<String, String> completeParams = new HashMap<String, String>();
            completeParams.put("appID", "" + PeldaDexSDK.getInstance().getAppID());
            completeParams.put("channelID", "" + PeldaDexSDK.getInstance().getCurrChannel());
            completeParams.put("orderID", params.getOrderID());
            // A null channel order ID becomes an empty string both here and in the sign, so the
            // sent value and the hashed value stay equal.
            completeParams.put("channelOrderID", params.getChannelOrderID() == null ? "" : params.getChannelOrderID());

            DeviceUtils.deviceStamp(completeParams);
            completeParams.put("t", time);

            // The sign layout is the same as in auth: key=value pairs with no separator, ending
            // with the app key.
            StringBuilder sb = new StringBuilder();
            sb.append("appID=").append("" + PeldaDexSDK.getInstance().getAppID())
                    .append("channelID=").append(PeldaDexSDK.getInstance().getCurrChannel())
                    .append("orderID=").append(params.getOrderID())
                    .append("channelOrderID=").append(params.getChannelOrderID() != null ? params.getChannelOrderID() : "")
                    .append("t=").append(time)
                    .append(PeldaDexSDK.getInstance().getAppKey());
            String md5 = EncryptUtils.md5(sb.toString()).toLowerCase();
            completeParams.put("sign", md5);

            String result = PeldaDexHttpUtils.httpGet(PathConstants.getInstance().getOrderCompletedUrl(), completeParams);

            Log.d("PeldaDexSDK", "completePay the sign is " + md5 + " The http get result is " + result);
            // Only a body equal to SUCCESS, in any letter case, counts as done. Any other text, a
            // null result or an exception gives false.
            return "SUCCESS".equalsIgnoreCase(result);
        } catch (Exception e) {
            Log.e("PeldaDexSDK", "xmgameserver completePay exception.", e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the order sign: an '&'-joined key=value string with the app key appended directly,
     * then URL-encoded as UTF-8 and hashed with MD5 in lower case. Missing fields become empty
     * strings, and userID is 0 without a token. The field order and separators are part of the
     * hashed text, so changing them changes the hash.
     */
    private static String generateSign(UToken uToken, PayParams params, int channelId)
            throws UnsupportedEncodingException {
        // The price is converted to whole cents through its decimal text rather than by double
        // arithmetic. For example, 0.29 gives 29, whereas 0.29 * 100 as a double is
        // 28.999999999999996. intValue drops any fraction, so 1.005 gives 100.
        BigDecimal currentAmt = new BigDecimal(Double.toString(params.getPrice()));
        BigDecimal currentMoney = currentAmt.multiply(new BigDecimal(Integer.toString(100)));
        int money = currentMoney.intValue();

        StringBuilder sb = new StringBuilder();
        sb.append("userID=").append(uToken == null ? "0" : "" + uToken.getUserID())
                .append("&productID=").append(params.getProductId() == null ? "" : params.getProductId())
                .append("&productName=").append(params.getProductName() == null ? "" : params.getProductName())
                .append("&productDesc=").append(params.getProductDesc() == null ? "" : params.getProductDesc())
                .append("&money=").append(money)
                .append("&roleID=").append(params.getRoleId() == null ? "" : params.getRoleId())
                .append("&roleName=").append(params.getRoleName() == null ? "" : params.getRoleName())
                .append("&roleLevel=").append(params.getRoleLevel())
                .append("&serverID=").append(params.getServerId() == null ? "" : params.getServerId())
                .append("&serverName=").append(params.getServerName() == null ? "" : params.getServerName())
                .append("&extension=").append(params.getExtension() == null ? "" : params.getExtension());
        // A notify URL that is null or empty leaves the key out of the string entirely.
        if(!TextUtils.isEmpty(params.getPayNotifyUrl())) {
            sb.append("&notifyUrl=").append(params.getPayNotifyUrl());
        }

        // In single-game mode, the app and channel IDs are added, and subChannelID only when it is
        // greater than 0.
        if (PeldaDexSDK.getInstance().isSingleGame()) {
            sb.append("&appID=").append(PeldaDexSDK.getInstance().getAppID() + "")
                    .append("&channelID=").append(PeldaDexSDK.getInstance().getCurrChannel() + "");
            if (PeldaDexSDK.getInstance().getSubChannel() > 0) {
                sb.append("&subChannelID=").append(PeldaDexSDK.getInstance().getSubChannel() + "");
            }
        }

        // channelID is always appended last from the argument, so in single-game mode it appears
        // twice in the signed string.
        sb.append("&channelID=").append(channelId)
                .append(PeldaDexSDK.getInstance().getAppKey());

        // URL-encode the sign string before hashing
        String encodedStr = URLEncoder.encode(sb.toString(), "UTF-8");
        String md5 = EncryptUtils.md5(encodedStr).toLowerCase();

        Log.d("PeldaDexSDK", "The getOrderID sign is " + md5);
        return md5;
    }

    /**
     * 请求XMGame服务器获取交易ID信息
     *
     * @param params 支付用户数据
     * @return <br/>
     * 返回为null表明获取失败
     */
    public static UOrder getOrder(PayParams params) {
        try {
            UToken uToken = PeldaDexSDK.getInstance().getUToken();
            // Without a token, the method proceeds only when isSingleGame is true, and userID is
            // then sent as "0".
            if (uToken == null && !PeldaDexSDK.getInstance().isSingleGame()) {
                Log.e("PeldaDexSDK", "The user not logined. the token is null");
                return null;
            }

            // This is the same cents conversion as in generateSign, so the money sent matches the
            // money signed.
            BigDecimal currentAmt = new BigDecimal(Double.toString(params.getPrice()));
            BigDecimal currentMoney = currentAmt.multiply(new BigDecimal(Integer.toString(100)));
            int money = currentMoney.intValue();

            // Values such as productName are stored as given, so they may be null, while
            // generateSign substitutes empty strings for them. currency, gameOrderId, signType and
            // sdkVersionCode are sent but not signed.
            Map<String, String> signParams = new HashMap<String, String>();
            signParams.put("userID", uToken == null ? "0" : "" + uToken.getUserID());
            signParams.put("productID", params.getProductId());
            signParams.put("productName", params.getProductName());
            signParams.put("productDesc", params.getProductDesc());
            signParams.put("money", money + "");
            signParams.put("currency", params.getCurrencyType());
            signParams.put("roleID", params.getRoleId() == null ? "" : params.getRoleId() + "");
            signParams.put("roleName", params.getRoleName());
            signParams.put("roleLevel", params.getRoleLevel() + "");
            signParams.put("serverID", params.getServerId());
            signParams.put("serverName", params.getServerName());
            signParams.put("extension", params.getExtension());
            signParams.put("notifyUrl", params.getPayNotifyUrl());
            signParams.put("gameOrderId", params.getGameOrderId());

            DeviceUtils.deviceStamp(signParams);

            signParams.put("channelID", PeldaDexSDK.getInstance().getCurrChannel() + "");
            if (PeldaDexSDK.getInstance().isSingleGame()) {
                signParams.put("appID", PeldaDexSDK.getInstance().getAppID() + "");
                // subChannelID is sent whenever isSingleGame is true, even when it is 0, but the
                // sign includes it only when it is greater than 0.
                signParams.put("subChannelID", PeldaDexSDK.getInstance().getSubChannel() + "");
            }
            signParams.put("signType", "md5");
            // generateSign rebuilds its string from params and the SDK, not from this map, so the
            // order of puts here does not affect the hash.
            String sign = generateSign(uToken, params, PeldaDexSDK.getInstance().getCurrChannel());
            signParams.put("sign", sign);

            signParams.put("sdkVersionCode", PeldaDexSDK.getInstance().getSDKVersionCode());

            String orderUrl = PathConstants.getInstance().getOrderCreatedUrl();

            JSONObject orderResult = PeldaDexHttpUtils.sendV3Post(orderUrl, signParams);

            Log.d("PeldaDexSDK", "The order result is " + orderResult);
            // The reply is turned back into text because parseOrderResult takes a string, which
            // getUnsubscribeOrder also supplies.
            String orderResultStr = null;
            if (orderResult != null) {
                orderResultStr = orderResult.toString();
            }
            return parseOrderResult(orderResultStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including a null params reaching getPrice, ends in null.
        return null;
    }

    public static UOrder getSubscribeOrder(PayParams payInfo) {
        // Subscription orders use exactly the same request and parsing as getOrder.
        return getOrder(payInfo);
    }

    /**
     * 退订订单
     */
    public static UOrder getUnsubscribeOrder(Map<String, String> params) {
        String orderResult = PeldaDexHttpUtils.httpPost("", new HashMap<String, String>());

        Log.d("PeldaDexSDK", "The order result is " + orderResult);
        return parseOrderResult(orderResult);
    }

    /**
     * State 1 means success and fills the order fields. Any other state returns a UOrder carrying
     * only that state. Text that does not parse, or that lacks an integer state, lands in the
     * catch and returns null.
     */
    private static UOrder parseOrderResult(String orderResult) {
        try {
            JSONObject json = new JSONObject(orderResult);
            int state = json.getInt("state");
            if (state != 1) {
                Log.d("PeldaDexSDK", "get order failed. the state is " + state);
                return new UOrder(state);
            }

            String orderId = JsonParseUtil.getString(json, "orderID");
            String dataCenter = JsonParseUtil.getString(json, "dataCenter");
            // The server's extension field becomes the order info passed to the UOrder
            // constructor.
            String orderInfo = JsonParseUtil.getString(json, "extension");
            String channelSDKExtension = JsonParseUtil.getString(json, "channelSDKExtension");

            UOrder uOrder = new UOrder(orderId, orderInfo, channelSDKExtension);
            uOrder.setDataCenter(dataCenter);
            uOrder.setState(state);
            return uOrder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 提交游戏用户角色的扩展信息，包括角色ID、角色名、角色等级、服务器ID、服务器名称
     *
     * @param roleId
     * @param roleName
     * @param serverId
     * @param serverName
     * @param roleLevel
     */
    public static void submitGameRoleProfile(final String roleId, final String roleName,
                                             final String serverId, final String serverName,
                                             final String roleLevel) {

        UToken uToken = PeldaDexSDK.getInstance().getUToken();
        // This is the same login gate as getOrder: a missing token is only allowed when
        // isSingleGame is true.
        if (uToken == null && !PeldaDexSDK.getInstance().isSingleGame()) {
            Log.e("PeldaDexSDK", "The user not logined. the token is null");
            return;
        }

        // The extra data is stored on the SDK before the request is sent, whatever the outcome,
        // and holds only the role ID and server ID.
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setRoleID(roleId);
        userExtraData.setServerIdStr(serverId);
        PeldaDexSDK.getInstance().setUserExtraData(userExtraData);

        final Map<String, String> params = new HashMap<>();
        params.put("userID", uToken == null ? "0" : "" + uToken.getUserID());
        params.put("channelID", "" + PeldaDexSDK.getInstance().getCurrChannel());
        params.put("appID", "" + PeldaDexSDK.getInstance().getAppID());
        params.put("channelConfigDescId", "" + PeldaDexSDK.getInstance().getChannelConfigDescId());
        params.put("token", uToken == null ? "" : "" + uToken.getToken());
        params.put("subChannelID", PeldaDexSDK.getInstance().getSubChannel() + "");
        params.put("roleId", roleId + "");
        params.put("roleName", roleName);
        params.put("roleLevel", roleLevel);
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        final String urlStr = PathConstants.getInstance().getAddGameRoleInfoUrl();
        // The request runs on the shared pool from PeldaDexUtils, so this method returns at once
        // and the outcome is only logged.
        PeldaDexUtils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                String result = PeldaDexHttpUtils.httpGet(urlStr, params, true);
                if (!TextUtils.isEmpty(result)) {
                    // state stays -1 when the reply is not JSON, and optInt gives 0 when the key
                    // is missing; both cases log FAILED. An empty reply logs nothing.
                    int state = -1;
                    try {
                        JSONObject json = new JSONObject(result);
                        state = json.optInt("state");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("PeldaDexSDK", "submitGameRoleProfile -> [" + (state == 1 ? "SUCCESS" : "FAILED") + "]");
                }
            }
        });
    }

    /**
     * 提交隐私相关数据
     *
     * @param privacyData
     * @return 服务器返回code为200时为true
     */
    public static boolean submitPrivacyParams(JSONObject privacyData) {
        // The MD5 of the JSON text is appended directly to the end of the URL.
        String sign = EncryptUtils.md5(privacyData.toString());
        String ret = PeldaDexHttpUtils.synJsonPost(PathConstants.getInstance().getSubmitPrivacyUrl() + sign, privacyData);
        boolean uploadSuc = false;
        try {
            // The response is awaited inline. Only a parsable reply with code 200 yields true;
            // anything that fails to parse yields false.
            JSONObject res = new JSONObject(ret);
            uploadSuc = (res != null && res.optInt("code") == 200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadSuc;
    }
}
