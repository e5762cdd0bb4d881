package com.peldadex.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.peldadex.sdk.AppConfig;
import com.peldadex.sdk.CanTouristLoginListener;
import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.ReportUtils;
import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.PeldaDexLoginController;
import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexPrivacy;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.PeldaDexProxy;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.activity.CommonWebActivity;
import com.peldadex.sdk.additional.GameArchiveInfo;
import com.peldadex.sdk.additional.GameArchiveUtil;
import com.peldadex.sdk.additional.GameKRVConfigUtil;
import com.peldadex.sdk.additional.GiftCodeUitl;
import com.peldadex.sdk.additional.listener.PeldaDexGiftCodeListener;
import com.peldadex.sdk.additional.listener.PeldaDexKrvConfigListener;
import com.peldadex.sdk.additional.listener.PeldaDexLoadArchiveListener;
import com.peldadex.sdk.additional.listener.PeldaDexSaveArchiveListener;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.base.IAcquireAccountListener;
import com.peldadex.sdk.base.IXMGameSDKListener;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.bean.ShareParams;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.device.DeviceUtils;
import com.peldadex.sdk.device.IdentifierManager;
import com.peldadex.sdk.manager.UserDataManager;
import com.peldadex.sdk.plugin.PeldaDexPay;
import com.peldadex.sdk.plugin.PeldaDexPoints;
import com.peldadex.sdk.plugin.PeldaDexShare;
import com.peldadex.sdk.plugin.PeldaDexUser;
import com.peldadex.sdk.task.BindTouristTask;
import com.peldadex.sdk.utils.Base64;
import com.peldadex.sdk.utils.BtnClickUtil;
import com.peldadex.sdk.utils.DurationTrack;
import com.peldadex.sdk.utils.DurationType;
import com.peldadex.sdk.utils.PrivacyUtils;
import com.peldadex.sdk.utils.ResourceHelper;
import com.peldadex.sdk.utils.XmToken;
import com.peldadex.sdk.utils.adjust.AdUtils;
import com.peldadex.sdk.utils.extra.OnSubscribesQueryCallback;
import com.peldadex.sdk.utils.extra.PurchaseHelper;
import com.peldadex.sdk.utils.tourist.TouristUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的功能接口
 */
public class PeldaDexPlatform {
    private static PeldaDexPlatform instance;
    private Context mContext;
    private boolean isSwitchAccount = false;
    private boolean isInit = false;
    public static PeldaDexPlatform getInstance() {
        if (instance == null) {
            instance = new PeldaDexPlatform();
        }
        return instance;
    }

    /**
     * SDK的初始化接口
     *
     * @param activity Activity活动
     */
    public synchronized void init(final Activity activity, final AppConfig config, final PeldaDexInitListener callback) {
        Log.d("PeldaDexSDK", "isInit is：" + isInit);
        if (callback == null) {
            Log.d("PeldaDexSDK", "PeldaDexInitListener must be not null.");
            return;
        }
        if (isInit){
            Log.d("PeldaDexSDK", "isInit is true");
            return;
        }
        this.mContext = activity.getApplicationContext();
        try {
            PeldaDexSDK.getInstance().setSDKListener(new IXMGameSDKListener() {
                @Override
                public void onFetchProductCallback(int code, Map<String, PeldaDexProduct> products) {
                    PeldaDexSDK.getInstance().runOnMainThread(() -> callback.onFetchProductsResult(code, products));
                }
                @Override
                public void onResult(final int code, final String desc) {
                    Log.d("PeldaDexSDK", "onResult.code:" + code + ";msg:" + desc);
                    int status = TouristUtil.get().getStatus();
                    PeldaDexSDK.getInstance().runOnMainThread(() -> {
                        switch (code) {
                            case 40:
                                callback.onDestroy();
                                break;
                            case 1:
                                PeldaDexPlatform.this.isInit = true;
                                callback.onInitResult(1, desc);
                                break;
                            case 10:
                                PayParams payParams = PeldaDexPay.getInstance().getCurrPayParams();
                                String orderId = payParams != null ? payParams.getOrderID() : "";
                                if (payParams != null) {
                                    PeldaDexPoints.getInstance().reportPurchase(payParams, true);
                                }
                                Analytics.track(BeanFactory.createOrder("165.64.2.1.2507", 0, 10, orderId));
                                Log.d("PeldaDexSDK", "PeldaDexPoints 上报支付成功数据");
                                AdUtils.event(payParams);
                                callback.onPayResult(10, desc);
                                break;
                            case 33:
                                PayParams cancelPayParams = PeldaDexPay.getInstance().getCurrPayParams();
                                if (cancelPayParams != null) {
                                    Log.d("PeldaDexSDK", "PeldaDexPoints 上报支付取消数据");
                                    PeldaDexPoints.getInstance().reportPurchase(cancelPayParams, false);
                                }
                                Analytics.track(BeanFactory.createOrder("165.64.2.1.2507", 2, 33, cancelPayParams != null ? cancelPayParams.getOrderID() : ""));
                                callback.onPayResult(33, desc);
                                break;
                            case 11:
                                PayParams failPayParams = PeldaDexPay.getInstance().getCurrPayParams();
                                if (failPayParams != null) {
                                    Log.d("PeldaDexSDK", "PeldaDexPoints 上报支付失败数据");
                                    PeldaDexPoints.getInstance().reportPurchase(failPayParams, false);
                                }
                                Analytics.track(BeanFactory.createOrder("165.64.2.1.2507", 1, 11, failPayParams != null ? failPayParams.getOrderID() : ""));
                                callback.onPayResult(11, desc);
                                break;
                            case 34:
                                callback.onPayResult(34, desc);
                                Analytics.track(BeanFactory.createOrder("165.64.2.1.2507", 1, 34, ""));
                                break;
                            case 35:
                                callback.onPayResult(35, desc);
                                break;
                            case 2:
                                callback.onInitResult(2, desc);
                                break;
                            case 5:
                                HashMap<String, String> errMap = new HashMap<>();
                                errMap.put("errCode", desc);
                                PeldaDexPoints.getInstance().reportLogin(new UToken(), false);
                                Analytics.track(BeanFactory.createLogin("165.63.2.1.2490", 1, 5, status));
                                callback.onLoginResult(5, null);
                                break;
                            case 43:
                                Analytics.track(BeanFactory.createLogin("165.63.2.1.2490", 2, 43, status));
                                callback.onLoginResult(43, null);
                                break;
                            case -121:
                                callback.onInitResult(-121, desc);
                                break;
                            default:
                                callback.onResult(code, desc);
                                break;
                        }
                    });
                }

                @Override
                public void onAuthResult(final UToken token) {
                    Log.d("PeldaDexSDK", "onAuthResult token:" + token.toString());
                    PrivacyUtils.privacyUpdate();
                    int status = TouristUtil.get().getStatus();
                    PeldaDexSDK.getInstance().runOnMainThread(() -> {
                        if (PeldaDexPlatform.this.isSwitchAccount) {
                            if (token.isSuc()) {
                                Analytics.track(BeanFactory.createLogin("165.63.2.1.2490", 0, token.getCode(), status));
                                callback.onSwitchAccount(token);
                            } else {
                                Log.e("PeldaDexSDK", "switch account auth failed.");
                                Analytics.track(BeanFactory.createLogin("165.63.2.1.2490", 1, token.getCode(), status));
                            }
                        } else {
                            if (!token.isSuc()) {
                                PeldaDexPoints.getInstance().reportLogin(token, false);
                                Analytics.track(BeanFactory.createLogin("165.63.2.1.2490", 1, token.getCode(), status));
                                callback.onLoginResult(5, token);
                            } else {
                                boolean firstLogin = token.isFirstLogin();
                                if (!firstLogin) {
                                    PeldaDexPoints.getInstance().reportLogin(token, true);
                                } else {
                                    PeldaDexPoints.getInstance().reportRegister(token, true);
                                }
                                AdUtils.addSession();
                                Analytics.track(BeanFactory.createLogin("165.63.2.1.2490", 0, token.getCode(), status));
                                callback.onLoginResult(4, token);
                                if (!PeldaDexSDK.getInstance().isCustomPrivacyPolicyAccepted()) {
                                    openPrivacy(PeldaDexSDK.getInstance().getContext(), 1, false); // 1: 同意/不同意
                                }
                                Log.d("PeldaDexSDK", "执行到MiAchievementManager login");
                            }
                        }
                    });
                }

                @Override
                public void onLoginResult(String data) {
                    Log.d("PeldaDexSDK", "SDK 登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("PeldaDexSDK", data);
                    isSwitchAccount = false;
                }

                @Override
                public void onSwitchAccount(String data) {
                    Log.d("PeldaDexSDK", "SDK 切换帐号并登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("PeldaDexSDK", data);
                    isSwitchAccount = true;
                }

                @Override
                public void onSwitchAccount() {
                    PeldaDexSDK.getInstance().runOnMainThread(() -> {
                        callback.onLogout(8, "");
                    });
                }

                @Override
                public void onLogout(final int statusCode, final String result) {
                    Log.e("PeldaDexSDK", "callback logout code ->" + statusCode);
                    Log.e("PeldaDexSDK", "callback logout desc ->" + result);
                    PeldaDexSDK.getInstance().runOnMainThread(() -> {
                        callback.onLogout(statusCode, result);
                    });
                }

                @Override
                public void onPrivacyCallback(final int code, final String desc) {
                    PeldaDexSDK.getInstance().runOnMainThread(() -> {
                        callback.onPrivacyResult(code, desc);
                    });
                }

                @Override
                public void onTouristBindCompleted(UToken token) {
                    if (token == null) {
                        Analytics.track(BeanFactory.createLogin("165.63.2.1.15525", 1, 31002));
                        callback.onTouristBindResult(31002, token);
                        return;
                    }
                    int code = token.getCode();
                    int bindCode;
                    int status;
                    if (token.isSuc()) {
                        bindCode = 31001;
                        status = 0;
                    } else if (code == 1002) {
                        bindCode = 31003;
                        status = 1;
                    } else if (code == 31005) {
                        bindCode = 31005;
                        status = 2;
                    } else if (code == 31006) {
                        bindCode = 31006;
                        status = 1;
                    } else {
                        //绑定失败
                        bindCode = 31002;
                        status = 1;
                    }
                    Analytics.track(BeanFactory.createLogin("165.63.2.1.15525", status, bindCode));
                    callback.onTouristBindResult(bindCode, token);
                }

                @Override
                public void onCustomInitResult(String result) {
                    callback.onCustomInitResult(result);
                }

                @Override
                public void onSinglePayResult(int resultCode, PeldaDexOrder order) {
                    callback.onSinglePayResult(resultCode, order);
                }

                @Override
                public void onRechargeCallback(final int code, final PeldaDexOrder order) {
                    PeldaDexSDK.getInstance().runOnMainThread(() -> {
                        callback.onRechargeResult(code, order);
                    });
                }

                @Override
                public void onShareCallback(int code, String result) {
                    callback.onShareResult(code, result);
                }

                @Override
                public void onFirstTouristLogin() {
                    callback.onFirstTouristLogin();
                }
            });
            PeldaDexSDK.getInstance().init(activity, config);
        } catch (Exception e) {
            callback.onInitResult(2, e.getMessage());
            Log.e("PeldaDexSDK", "init failed.", e);
            e.printStackTrace();
        }
    }

    /**
     * 登录
     * 登录结果通过初始化时传入的回调返回
     *
     * @param activity Activity活动
     */
    public void login(Activity activity) {
        Log.i("PeldaDexSDK", "login begin");
        if (BtnClickUtil.isLoginFastDoubleClick()) {
            return;
        }
        //游客登录设置的登录页面开始记录
        DurationTrack.get().start(DurationType.D_LOGIN_PAGE);
        if(activity == null){
            return;
        }
        if (!TouristUtil.get().isTouristApi()) {
            ReportSDK.getInstance().updateASession();
        }
        PeldaDexSDK.getInstance().setContext(activity);
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            PeldaDexSDK.getInstance().onResult(5, "network is not available");
            return;
        }
        TouristUtil.get().checkLoginStatus();
        if (PeldaDexSDK.getInstance().sdkSettings.needTouristLoginQuietly) {
            lastTimeLogin(activity);
        } else {
            PeldaDexSDK.getInstance().runOnMainThread(() -> {
                PeldaDexUser.getInstance().login();
            });
        }

        Analytics.track(BeanFactory.createLogin("165.63.1.1.2481"));
    }

    public void touristLogin(Activity activity) {
        Log.i("PeldaDexSDK", "touristLogin begin");
        if (BtnClickUtil.isFastDoubleClick()) {
            return;
        }
        TouristUtil.get().touristLogin(activity);
    }

    public void touristLoginForDevice(Activity activity) {
        Log.i("PeldaDexSDK", "touristLoginForDevice begin");
        if (BtnClickUtil.isFastDoubleClick()) {
            return;
        }
        TouristUtil.get().touristLoginForDevice(activity);
    }

    private void canTouristLogin(Activity activity, CanTouristLoginListener listener) {
        if(activity == null || listener == null){
            return;
        }
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            return;
        }
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexLoginController.getInstance().checkTouristLogin(listener);
        });
    }

    /**
     * 回到上次登录时使用的登录方式（包括游客）
     */
    private void lastTimeLogin(Activity activity) {
        if(activity == null){
            return;
        }
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            PeldaDexSDK.getInstance().onResult(5, "network is not available");
            return;
        }
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexLoginController.getInstance().lastTimeLogin(activity);
        });
    }

    /**
     * 登录账号自定义处理
     */
    private void loginCustom(Activity activity, String loginType) {
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            PeldaDexSDK.getInstance().onResult(5, "network is not available");
            return;
        }
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            if(PeldaDexUser.getInstance().isSupport("loginCustom")){
                PeldaDexUser.getInstance().loginCustom(loginType);
            }else {
                PeldaDexUser.getInstance().login();
            }
        });
    }

    /**
     * 用户中心
     *
     */
    public void openUserCenter() {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            if (PeldaDexUser.getInstance().isSupport("openUserCenter")) {
                ReportSDK.getInstance().updateASession();
                PeldaDexUser.getInstance().openUserCenter();
            }
        });
    }

    /**
     * 查询已拥有的购买
     *
     * @param activity Activity活动
     */
    public void ownedPurchases(Activity activity) {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexPay.getInstance().ownedPurchases();
        });
    }


    /**
     * SDK支付接口
     *
     * @param activity Activity活动
     * @param params   支付参数
     */
    public void pay(Activity activity, PayParams params) {
        if (BtnClickUtil.isFastDoubleClick()) {
            return;
        }
        PeldaDexSDK.getInstance().setContext(activity);
        ReportSDK.getInstance().updateASession();
        Analytics.track(BeanFactory.createOrder("165.64.1.1.2496"));
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            PeldaDexSDK.getInstance().onResult(11, "net work error");
            return;
        }
        if (params == null) {
            Log.e("PeldaDexSDK", "pay PARAMS CAN NOT BE NULL!");
            PeldaDexSDK.getInstance().onResult(11, "pay PARAMS CAN NOT BE NULL!");
            return;
        }
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexPay.getInstance().pay(params);
        });
    }


    /**
     * 自定义支付接口,渠道不支持时按普通支付处理
     *
     * @param activity Activity活动
     * @param params   支付参数
     * @param cmd      支付扩展参数
     */
    public void payCustom(Activity activity, PayParams params, String cmd) {
        PeldaDexSDK.getInstance().setContext(activity);
        ReportSDK.getInstance().updateASession();
        Analytics.track(BeanFactory.createOrder("165.64.1.1.2496"));
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            return;
        }
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            //实现自定义支付接口
            if (PeldaDexPay.getInstance().isSupport("payCustom")) {
                PeldaDexPay.getInstance().payCustom(params, cmd);
            } else {
                PeldaDexPay.getInstance().pay(params);
            }
        });
    }

    /**
     * 联系客服
     *
     * @param appName  游戏名
     * @param roleName 角色名
     * @param service 服务器名
     * @param vipLevel vip等级
     */
    public void openCustomerService(Activity activity, String appName, String roleName, String service, String vipLevel) {
        HashMap<String, String> paramsCustomService = new HashMap<>();
        paramsCustomService.put("appid", String.valueOf(PeldaDexSDK.getInstance().getAppID()));
        paramsCustomService.put("appname", appName != null ? appName : "unknown");
        paramsCustomService.put("rolename", roleName != null ? roleName : "unknown");
        paramsCustomService.put("service", service != null ? service : "unknown");
        paramsCustomService.put("viplevel", vipLevel != null ? vipLevel : "unknown");
        Log.d("PeldaDexSDK", "【联系客服】录入信息-->" + paramsCustomService);
        UserDataManager.getInstance().startCustomerService(activity, paramsCustomService);
    }

    /**
     *  获取设备信息
     *
     * @return JSONObject.toString
     */
    public String getDeviceInfo() {
        JSONObject temp = new JSONObject();
        try {
            temp.put("ua", DeviceUtils.sUA);
            temp.put("imei", DeviceUtils.sImei);
            temp.put("androidId", DeviceUtils.sAndroidId);
            temp.put("macAddr", DeviceUtils.sMacAddress);
            temp.put("ipAddr", DeviceUtils.sIpAddress);
            temp.put("uniqueId", DeviceUtils.sUniqueID);
            temp.put("uuid", DeviceUtils.sUUID);
            temp.put("oaid", IdentifierManager.getOAID(PeldaDexSDK.getInstance().getApplication()));
            temp.put("gaid", IdentifierManager.getGAID());
            temp.put("mfrs", Build.MANUFACTURER);
            temp.put("build", Build.VERSION.SDK_INT);
            temp.put("region", DeviceUtils.sRegion);
            temp.put("lang", DeviceUtils.sLang);
            temp.put("ta_distinct_id", ReportSDK.getInstance().getDistinctId());
            temp.put("sdk_session_id", ReportSDK.getInstance().getLSession());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.e("PeldaDexSDK", "getDeviceInfo result -> " + temp.toString());
        return temp.toString();
    }

    /**
     * 注销，在游戏界面执行注销操作
     */
    public void logout() {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            if (PeldaDexUser.getInstance().isSupport("logout")) {
                PeldaDexUser.getInstance().logout();
            }
        });
    }

    /**
     * 角色信息上报接口
     *
     * @param roleId  玩家的游戏角色id,必填
     * @param roleName  玩家角色名称
     * @param server_id  游戏服id,必填
     * @param serverName  游戏服名称
     * @param roleLevel 游戏等级
     */
    public void submitGameRoleProfile(final String roleId, final String roleName, final String server_id, final String serverName, final String roleLevel) {
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(PeldaDexSDK.getInstance().getContext())) {
            Log.e("PeldaDexSDK", "addServerDistrictRole network is not available");
            return;
        }
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(server_id)) {
            Log.e("PeldaDexSDK", "submitGameRoleProfile roleId or serverId isn't null");
            return;
        }
        Log.d("PeldaDexSDK", "start submitGameRoleProfile");
        PeldaDexProxy.submitGameRoleProfile(roleId, roleName, server_id, serverName, roleLevel);
        XmToken xmToken = XmToken.getInstance();
        if (xmToken == null) {
            Log.e("PeldaDexSDK", "submitGameRoleProfile xmToken is null");
            return;
        }
        ReportUtils.updateGameUserInfo(xmToken.getUserId() + "", roleId, server_id);
    }

    /**
     * 获取商品列表
     *
     * @param productIdList 商品id列表
     */
    public void fetchProducts(Activity activity, List<String> productIdList) {
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            return;
        }
        PeldaDexSDK.getInstance().setContext(activity);
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexPay.getInstance().fetchProducts(productIdList);
        });
    }
    /**
     * 查询商品
     *
     */
    public void queryProducts(Activity activity) {
        PeldaDexSDK.getInstance().setContext(activity);
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexUser.getInstance().queryProducts();
        });
    }
    /**
     * 切换帐号
     *
     */
    public void switchAccount() {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            ReportSDK.getInstance().updateASession();
            PeldaDexUser.getInstance().switchLogin();
        });
    }
    /**
     * 游戏行为消息上报
     *
     * @param tip         事件名称
     * @param game_ver    游戏客户端版本
     * @param game_role   游戏角色id
     * @param game_server 游戏所在的服务器编号
     * @param json        运营数据
     */
    public void gameBehavior(String tip, String game_ver, String game_role, String game_server, String json) {
        if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(json)) {
            return;
        }
        if (game_ver == null) {
            game_ver = "";
        }
        if (game_role == null) {
            game_role = "";
        }
        if (game_server == null) {
            game_server = "";
        }
        Analytics.track(BeanFactory.createBehavior(tip, game_ver, game_role, game_server, json));
        PeldaDexPoints.getInstance().reportCustom(tip, json);
    }

    public void gameBehavior(String eventName, Map<String, Object> properties) {
        if (TextUtils.isEmpty(eventName) || properties == null || properties.isEmpty()){
            return;
        }
        Analytics.track(eventName, properties);
    }

    /**
     * 账号绑定接口
     *
     * @param activity Activity活动
     * @param userId 用户id
     */
    public void bindTouristLogin(final Activity activity, String userId) {
        if (BtnClickUtil.isFastDoubleClick()) {
            return;
        }
        if(activity == null){
            return;
        }
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            return;
        }
        Analytics.track(BeanFactory.createBind("165.0.0.0.19778"));
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            ReportSDK.getInstance().updateASession();
            UToken uToken = PeldaDexSDK.getInstance().getUToken();
            if (uToken != null && !uToken.isTouristAccount()) {
                PeldaDexSDK.getInstance().onTouristBindResult(new UToken(31006));
                return;
            }
            if(PeldaDexUser.getInstance().isSupport("linkUser")){
                PeldaDexUser.getInstance().linkUser();
                return;
            }
            PeldaDexUser.getInstance().acquireAccountMessage(new IAcquireAccountListener() {
                @Override
                public void onAcquireAccountResult(String data) {
                    PeldaDexLoginController.getInstance().bindTouristLogin(activity, userId, data, new BindTouristTask.OnBindTouristLoginListener() {
                        @Override
                        public void onResult(UToken token) {
                            PeldaDexSDK.getInstance().onTouristBindResult(token);
                        }
                    });
                    Log.e("PeldaDexSDK", "游客绑定获取信息失败");
                }
            });
        });
    }

    /**
     * 角色登录
     *
     * @param activity  Activity活动
     * @param userData  角色信息
     * @param isTourist 是否为游客
     */
    public void signInUser(Activity activity, UserExtraData userData, boolean isTourist) {
        PeldaDexSDK.getInstance().setContext(activity);
        ReportSDK.getInstance().updateASession();
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            PeldaDexSDK.getInstance().onResult(5, "network is not available");
            return;
        }
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexUser.getInstance().signInUser(userData, isTourist);
        });
        Analytics.track(BeanFactory.createLogin("165.63.1.1.4766"));
    }

    /**
     * 提交扩展数据
     */
    public void submitExtraData(final UserExtraData data) {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexUser.getInstance().submitExtraData(data);
        });
    }

    /**
     * Sdk退出界面
     */
    public void exitSDK(final PeldaDexExitListener callback) {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            if (PeldaDexUser.getInstance().isSupport("exit")) {
                PeldaDexUser.getInstance().exit();
            } else {
                if (callback != null) {
                    callback.onGameExit();
                }
            }
        });
    }


    /**
     * 分享消息接口
     *
     * @param activity Activity活动
     * @param shareParams 分享消息参数
     */
    public void share(Activity activity, final ShareParams shareParams) {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            if (PeldaDexShare.getInstance().isSupport("share")) {
                PeldaDexShare.getInstance().share(shareParams);
            } else {
                PeldaDexSDK.getInstance().onShareResult(24, "unsupport channel jar");
                Log.e("PeldaDexSDK", "share failed because the channel jar is not support share");
            }
        });
    }
    /**
     * 链接分享接口
     *
     * @param activity Activity活动
     * @param shareParams 分享消息参数
     */
    public void shareLink(Activity activity, final ShareParams shareParams) {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            if (PeldaDexShare.getInstance().isSupport("shareLink")) {
                PeldaDexShare.getInstance().shareLink(shareParams);
            } else {
                PeldaDexSDK.getInstance().onShareResult(24, "unsupport channel jar");
                Log.e("PeldaDexSDK", "shareLink failed because the channel jar is not support shareLink");
            }
        });
    }
    /**
     * 图片分享接口
     *
     * @param activity Activity活动
     * @param shareParams 分享消息参数
     */
    public void sharePhoto(Activity activity, final ShareParams shareParams) {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            if (PeldaDexShare.getInstance().isSupport("sharePhoto")) {
                PeldaDexShare.getInstance().sharePhoto(shareParams);
            } else {
                PeldaDexSDK.getInstance().onShareResult(24, "unsupport channel jar");
                Log.e("PeldaDexSDK", "SharePhoto failed because the channel jar is not support sharePhoto");
            }
        });
    }

    /**
     * 用户反馈
     *
     * @param activity 游戏Activity活动
     */
    public void openFeedback(final Activity activity) {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexPrivacy.getInstance().openFeedback(activity);
        });
    }

    /**
     * 显示隐私政策界面
     * @param activity 游戏Activity活动
     * @param type 隐私协议类型
     * @param showCloseBtn  隐私协议是否能关闭
     */
    private void openPrivacy(final Activity activity,final int type, boolean showCloseBtn) {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexPrivacy.getInstance().showPrivacy(activity,type,showCloseBtn);
        });
    }


    /**
     * 隐私明细
     *
     * @param activity  游戏Activity活动
     */
    private void openPrivacyDetails(final Activity activity) {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexPrivacy.getInstance().openPrivacyDetails(activity);
        });

    }

    /**
     * 账户中心
     */
    public void showAccountCenter() {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            if (PeldaDexUser.getInstance().isSupport("showAccountCenter")) {
                PeldaDexUser.getInstance().showAccountCenter();
            }
        });
    }


    /**
     * 查询订阅商品
     *
     * @param callback           查询回调
     */
    public void queryPurchase(Activity activity,OnSubscribesQueryCallback callback) {
        PurchaseHelper.querySubscribeProducts(callback);
    }



    /**
     * 联系我们
     *
     * @param activity  游戏Activity活动
     */
    public void openContactUs(final Activity activity) {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexPrivacy.getInstance().openContactUs(activity);
        });
    }


    /**
     * 常见问题
     *
     * @param activity  游戏Activity活动
     */
    public void openFAQ(final Activity activity) {
        PeldaDexSDK.getInstance().runOnMainThread(() -> {
            PeldaDexPrivacy.getInstance().openFAQ(activity);
        });
    }


    /**
     * 礼包兑换
     *
     * @param activity    游戏Activity活动
     * @param giftcode    需要兑换的giftcode
     * @param callback    giftcode兑换结果的回调
     */
    public void exchangeGiftCode(Activity activity, String giftcode, PeldaDexGiftCodeListener callback) {
        GiftCodeUitl.getInstance().exchange(activity, giftcode, callback);
    }

    /**
     * 存档备份
     *
     * @param activity    游戏Activity活动
     * @param archiveInfo    需要备份的存档数据
     * @param callback    存档备份结果的回调
     */
    public void saveGameArchive(Activity activity, GameArchiveInfo archiveInfo, PeldaDexSaveArchiveListener callback) {
        GameArchiveUtil.getInstance().save(activity, archiveInfo, callback);
    }

    /**
     * 存档拉取
     *
     * @param activity    游戏Activity活动
     * @param callback    存档拉取结果的回调
     */
    public void loadGameArchive(Activity activity, PeldaDexLoadArchiveListener callback) {
        GameArchiveUtil.getInstance().load(activity, callback);
    }

    /**
     * 获取KRV配置
     *
     * @param activity    游戏Activity活动
     * @param callback    KRV配置拉取结果的回调
     */
    public void loadKrvConfig(Activity activity, PeldaDexKrvConfigListener callback) {
        GameKRVConfigUtil.getInstance().getKrvConfig(activity, callback);
    }


    /**
     * SDK 上报事件
     * @param eventName 事件名
     * @param params 事件数据
     */
    public void reportEvent(String eventName, HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        Log.e("PeldaDexSDK", "reportEvent: " + params.toString());
        PeldaDexPoints.getInstance().reportCustom(eventName, params);
    }

    /**
     * 唤出官网充值界面
     */
    public void openGameAccountRecharge(Activity activity, String areaName, String roleName, String serverName, String roleId, String serverId) {
        if (PeldaDexSDK.getInstance().getUToken() == null) {
            String text = ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "R.string.peldadex_user_error_login_first");
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            return;
        }
        if (PeldaDexSDK.getInstance().getSDKUserID() == null) {
            String text = ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "R.string.peldadex_user_error_visitor_cannot_pay");
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            return;
        }
        if(PeldaDexSDK.getInstance().getPeldaDexRechargeURL() == null) {
            String text = ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "R.string.peldadex_user_error_recharge_url_empty");
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            return;
        }
        try{
            //唤出官网充值界面
            Intent intent = new Intent(activity, CommonWebActivity.class);
            intent.putExtra("url", PeldaDexSDK.getInstance().getPeldaDexRechargeURL());
            HashMap<String, String> cookie = generateCookie(areaName, roleName, serverName, roleId, serverId);
            if(cookie == null){
                return;
            }
            intent.putExtra("cookie", cookie);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 生成Cookie
     * @param areaName 区域名
     * @param roleName 角色名
     * @param serverName 服务器名
     * @param roleId 角色id
     * @param serverId 服务器id
     * @return 返回cookie
     */
    private HashMap<String, String> generateCookie(String areaName, String roleName, String serverName, String roleId, String serverId) throws JSONException {
        final String className = "com.xiaomi.mgp.sdk.MiGameSdk";
        final String configurationsName = "com.xiaomi.mgp.sdk.SDKConfigurations";
        final String preferencesName = "com.xiaomi.mgp.sdk.utils.SharedPreferencesUtil";
        Map configMap;
        String userId;
        String token;
        try {
            //这里需要获取官网SDK的相关信息，放置在Cookie里
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("getSdkConfigurations");
            method.setAccessible(true);
            Method sdkInstanceMethod = clazz.getMethod("getInstance");
            sdkInstanceMethod.setAccessible(true);
            Object configurationsObject = method.invoke(sdkInstanceMethod.invoke(null));
            Field fieldConfigMap = Class.forName(configurationsName).getDeclaredField("configMap");
            fieldConfigMap.setAccessible(true);
            configMap = (Map) fieldConfigMap.get(configurationsObject);
            Class<?> clazzPreferencesUtil = Class.forName(preferencesName);
            Method methodInstance = clazzPreferencesUtil.getMethod("getInstance");
            methodInstance.setAccessible(true);
            Object instance = methodInstance.invoke(null);
            Method methodGetString = clazzPreferencesUtil.getMethod("getString", new Class[]{String.class});
            Method methodGetLong = clazzPreferencesUtil.getMethod("getLong", new Class[]{String.class, Long.TYPE});
            methodGetString.setAccessible(true);
            userId = "" + (Long) methodGetLong.invoke(instance, "userId", 0L);
            token = (String) methodGetString.invoke(instance, "token");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "R.string.peldadex_osdk_channel_error"), Toast.LENGTH_SHORT).show();
            return null;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(),"官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(),"官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(),"官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(),"官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(),"官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(),"官网渠道异常，请确认当前渠道"), Toast.LENGTH_SHORT).show();
            return null;
        }
        if(configMap == null || userId == null || token == null) {
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "官网渠道不兼容，需要升级兼容"), Toast.LENGTH_SHORT).show();
            return null;
        }
        JSONObject wps = new JSONObject();
        wps.put("osdkAppid", configMap.get("appid"));
        wps.put("osdkKey", configMap.get("appkey"));
        wps.put("osdkUid", userId);
        wps.put("osdkToken", token);
        wps.put("u8UserID", PeldaDexSDK.getInstance().getUToken().getUserID());
        wps.put("u8Appname", PeldaDexSDK.getInstance().getAppName());
        wps.put("u8Appid", String.valueOf(PeldaDexSDK.getInstance().getAppID()));
        wps.put("u8Key", PeldaDexSDK.getInstance().getAppKey());
        wps.put("u8channelId", PeldaDexSDK.getInstance().getCurrChannel());
        wps.put("areaName", areaName);
        wps.put("roleId", roleId);//角色id
        wps.put("roleName", roleName);//角色名称
        wps.put("serverID", serverId);//服务器id
        wps.put("serverName", serverName);//服务器名称
        JSONObject kps = new JSONObject();
        kps.put("u8priKey", PeldaDexSDK.getInstance().getAppPrikey());//u8私钥
        kps.put("u8pubKey", PeldaDexSDK.getInstance().getAppPubkey());//u8公钥
        kps.put("osdkPriKey", configMap.get("CLIENT_PRIVATE_KEY"));//osdk私钥
        kps.put("osdkPubKey", configMap.get("SERVER_PUBLIC_KEY"));//osdk公钥
        HashMap<String, String> data = new HashMap<>();
        data.put("wps", Base64.encode(wps.toString().getBytes()));
        data.put("kps", Base64.encode(kps.toString().getBytes()));
        return data;
    }

}
