/*
 * Central singleton that the game drives. init loads developer settings from an assets properties
 * file, lets PeldaDex meta-data override them, then starts reporting, crash capture and the user,
 * pay, share and points plugins. The param-based getters read those settings with fallbacks, so
 * before init they return the defaults. Channel plugins report back through the on*Result methods,
 * which update the cached login token and forward to the game's IXMGameSDKListener if one is set.
 * With no listener, a result is only logged or dropped. Lifecycle methods forward to an optional
 * ActivityCallbackAdapter and to the points plugin.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.peldadex.sdk.base.IWxActivityCallback;
import com.peldadex.sdk.base.IXMGameSDKListener;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.plugin.PeldaDexPay;
import com.peldadex.sdk.plugin.PeldaDexPoints;
import com.peldadex.sdk.plugin.PeldaDexShare;
import com.peldadex.sdk.plugin.PeldaDexUser;
import com.peldadex.sdk.report.ReporterAssetsUtils;
import com.peldadex.sdk.utils.SharedPreferenceUtil;
import com.peldadex.sdk.utils.adjust.AdUtils;
import com.peldadex.sdk.utils.crash.XCrashManager;
import com.peldadex.sdk.utils.tourist.TouristType;

import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 核心类：持有配置、监听和插件，把渠道结果转给游戏的监听
 */
public class PeldaDexSDK {
    /** assets 中的开发者配置（properties） */
    public static final String CONFIG_FILE = "peldadex_developer_config.properties";

    /**
     * Created lazily by the first getInstance call and kept from then on.
     */
    private static PeldaDexSDK instance;

    private Application application;
    private Activity context;
    /**
     * Bound to the main looper in the constructor, so runOnMainThread can post from any thread.
     */
    private Handler mainThreadHandler;
    private SDKParams developInfo;
    private AppConfig appConfig;
    private IXMGameSDKListener listener;
    private ActivityCallbackAdapter activityCallback;
    private IWxActivityCallback wxActivityCallback;
    /**
     * Set only by a successful auth or tourist bind, and cleared by onLogout; getSDKUserID reads
     * it.
     */
    private UToken tokenData;
    private UserExtraData userExtraData;
    private TouristType touristType;
    /**
     * Read when the auth task in onLoginResult runs, so it must be set before onLoginResult is
     * called.
     */
    private boolean sdkIsTouristAccount;

    /**
     * Public and mutable; init sets needTouristLoginQuietly from the developer settings.
     */
    public SDKSettings sdkSettings = new SDKSettings();

    private PeldaDexSDK() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static PeldaDexSDK getInstance() {
        if (instance == null) {
            instance = new PeldaDexSDK();
        }
        return instance;
    }

    /**
     * 初始化：读取配置，初始化服务器地址、上报、游客标识和各插件
     */
    public void init(Activity activity, AppConfig config) {
        // Everything below reads developInfo or appConfig, so both are set first.
        this.context = activity;
        this.application = activity.getApplication();
        // A null config becomes the Builder defaults: the CN area and both flags false.
        this.appConfig = config != null ? config : new AppConfig.Builder().build();
        this.developInfo = new SDKParams(ReporterAssetsUtils.obtainAssetsConfigs(activity, CONFIG_FILE));
        // Runs after the assets load, so a meta-data value wins over an assets value with the same
        // key.
        overlayMetaData(activity);
        Boolean quietly = developInfo.getBoolean("PeldaDex_TOURIST_LOGIN_QUIETLY");
        // A missing value counts as false.
        sdkSettings.needTouristLoginQuietly = quietly != null && quietly;
        Log.d("PeldaDexSDK", "init channel:" + getCurrChannel() + " appID:" + getAppID());
        PathConstants.getInstance().init();
        // The data region is "CN" for the CN area and otherwise the PeldaDex_DATA_REGION setting;
        // the log flag follows isDebug.
        ReportConfigs reportConfigs = new ReportConfigs.Builder(String.valueOf(getAppID()), getAppKey())
                .setChannelId(getCurrChannel())
                .setSubChannelId(getSubChannel())
                .setAppVersion(getSDKVersionCode())
                .setDataRegion(isCN() ? "CN" : developInfo.getString("PeldaDex_DATA_REGION"))
                .setDeviceRegion(com.peldadex.sdk.device.DeviceUtils.sRegion)
                .setGlobalApp(!isCN())
                .setLogEnable(isDebug())
                .setCustomPrivacyPolicyAccepted(isCustomPrivacyPolicyAccepted())
                .setTDID(developInfo.getString("PeldaDex_TD_APPID"))
                .create();
        // EventUtils sends nothing until ReportSDK reports itself initialised; before that its
        // methods return early.
        ReportSDK.getInstance().init(application, reportConfigs);
        XCrashManager.getInstance().init(application);
        AdUtils.buglyInit();
        PeldaDexVisitorID.init(application);
        PeldaDexUser.getInstance().init();
        PeldaDexPay.getInstance().init();
        PeldaDexShare.getInstance().init();
        PeldaDexPoints.getInstance().init();
        // 没有渠道插件时不会有渠道的初始化回调，这里直接回调成功
        if (!PeldaDexUser.getInstance().isSupport("login")) {
            onResult(1, "init success");
        }
    }

    /**
     * AndroidManifest 中以 "PeldaDex" 开头的 meta-data 覆盖 assets 中的同名配置
     */
    private void overlayMetaData(Context ctx) {
        // Any failure while reading the package info is logged, and the assets values stay as they
        // are.
        try {
            android.os.Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            if (metaData == null) {
                return;
            }
            // The prefix match is case-sensitive. Each value goes through String.valueOf, so an
            // integer meta-data value of 1001 is stored as "1001" and a null value as "null".
            for (String key : metaData.keySet()) {
                if (key.startsWith("PeldaDex")) {
                    developInfo.put(key, String.valueOf(metaData.get(key)));
                }
            }
        } catch (Exception e) {
            Log.e("PeldaDexSDK", "read meta-data failed", e);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity activity) {
        // A null activity is ignored, so the last known one is kept.
        if (activity != null) {
            this.context = activity;
        }
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * Falls back to def when init has not run or when the key is missing or empty; for example,
     * with no PeldaDex_APPID, getAppID parses "0" and returns 0.
     */
    private String param(String key, String def) {
        if (developInfo == null) {
            return def;
        }
        String value = developInfo.getString(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    public long getAppID() {
        // A non-numeric value makes Long.parseLong throw a NumberFormatException.
        return Long.parseLong(param("PeldaDex_APPID", "0"));
    }

    public String getAppKey() {
        return param("PeldaDex_APPKEY", "");
    }

    public String getAppName() {
        return param("PeldaDex_APPNAME", "");
    }

    public String getAppPrikey() {
        return param("PeldaDex_PRIKEY", "");
    }

    public String getAppPubkey() {
        return param("PeldaDex_PUBKEY", "");
    }

    public String getBuglyId() {
        return param("PeldaDex_BUGLY_ID", "");
    }

    public String getChannelConfigDescId() {
        return param("PeldaDex_CHANNEL_CONFIG_DESC_ID", "0");
    }

    public String getChannelName() {
        return param("PeldaDex_CHANNEL_NAME", "peldadex");
    }

    public int getCurrChannel() {
        // Same parse rule as getAppID: the default is 0, and a non-numeric value throws.
        return Integer.parseInt(param("PeldaDex_CHANNEL", "0"));
    }

    public int getSubChannel() {
        return Integer.parseInt(param("PeldaDex_SUB_CHANNEL", "0"));
    }

    public String getSDKVersionCode() {
        return param("PeldaDex_SDK_VERSION_CODE", "1");
    }

    public String getPeldaDexRechargeURL() {
        // Returns null when unset, unlike the other string getters.
        return param("PeldaDex_RECHARGE_URL", null);
    }

    public boolean isDebug() {
        // Only "true", in any letter case, enables it; "1" or "yes" do not.
        return "true".equalsIgnoreCase(param("PeldaDex_DEBUG", "false"));
    }

    public boolean isGetOrder() {
        // Inverted default: any value except "false" (in any case) means true, including "no".
        return !"false".equalsIgnoreCase(param("PeldaDex_GET_ORDER", "true"));
    }

    public boolean isSingleGame() {
        return "true".equalsIgnoreCase(param("PeldaDex_SINGLE_GAME", "false"));
    }

    public boolean isCN() {
        // With no config, as before init, the area counts as CN.
        return appConfig == null || appConfig.getGameArea() == PeldaDexArea.CN;
    }

    public boolean isCustomPrivacyPolicyAccepted() {
        return appConfig != null && appConfig.isCustomPrivacyPolicyAccepted();
    }

    public TouristType getTouristType() {
        return touristType;
    }

    public void setTouristType(TouristType touristType) {
        this.touristType = touristType;
    }

    public UToken getUToken() {
        return tokenData;
    }

    /**
     * 渠道用户ID，未登录或游客时为 null
     */
    public String getSDKUserID() {
        if (tokenData == null || tokenData.isTouristAccount() || TextUtils.isEmpty(tokenData.getSdkUserID())) {
            return null;
        }
        return tokenData.getSdkUserID();
    }

    public void setUserExtraData(UserExtraData data) {
        this.userExtraData = data;
    }

    public String getUserExtraDataStr() {
        // Returns an empty string when no extra data has been set.
        return userExtraData == null ? "" : userExtraData.toJson().toString();
    }

    public void setSdkIsTouristAccount(boolean isTourist) {
        this.sdkIsTouristAccount = isTourist;
    }

    public void setSDKListener(IXMGameSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void setWxEntryActivityCallbacks(IWxActivityCallback callback) {
        this.wxActivityCallback = callback;
    }

    public IWxActivityCallback getWxEntryActivityCallbacks() {
        return wxActivityCallback;
    }

    public boolean checkNetworkAvailableNotify(Context ctx) {
        // A null context returns false without showing a toast.
        if (ctx != null && SDKTools.isNetworkAvailable(ctx)) {
            return true;
        }
        if (ctx != null) {
            // Goes through runOnMainThread because this may be called off the main thread, and a
            // Toast needs the main looper.
            runOnMainThread(() -> Toast.makeText(ctx, "network is not available", Toast.LENGTH_SHORT).show());
        }
        return false;
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread, the runnable finishes before this method returns; otherwise it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainThreadHandler.post(runnable);
        }
    }

    // ---------------- 结果回调 ----------------

    public void onResult(int code, String msg) {
        Log.d("PeldaDexSDK", "onResult code:" + code + " msg:" + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 渠道登录成功，到 XMGame 服务器换取 UToken
     */
    public void onLoginResult(final String result) {
        // The game sees the raw channel result before the server exchange starts.
        if (listener != null) {
            listener.onLoginResult(result);
        }
        // The exchange runs on the SDK thread pool, so onAuthResult, and the listener's
        // onAuthResult, are called on a pool thread, not the main thread.
        PeldaDexUtils.getThreadPool().submit(() -> {
            UToken token = PeldaDexProxy.auth(result);
            if (token != null) {
                token.setSdkTouristAccount(sdkIsTouristAccount);
            }
            onAuthResult(token);
        });
    }

    public void onAuthResult(UToken token) {
        if (token == null) {
            // A failed or missing exchange becomes UToken(-1), so the listener never receives
            // null.
            token = new UToken(-1);
        }
        // Only a successful token replaces the cached one; a failure leaves any previous login in
        // place.
        if (token.isSuc()) {
            this.tokenData = token;
            if (application != null) {
                SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(application);
                // Persisted so that later launches know a login has happened and whether it was a
                // tourist.
                prefs.putBoolean("IS_NEW_USER", false);
                prefs.putBoolean("PREVIOUS_LOGIN_IS_TOURIST", token.isTouristAccount());
            }
        }
        if (listener != null) {
            listener.onAuthResult(token);
        }
    }

    public void onLogout(int code, String msg) {
        // Cleared before the listener runs, so getSDKUserID already returns null inside the game's
        // onLogout.
        this.tokenData = null;
        PeldaDexPoints.getInstance().reportLogout();
        if (listener != null) {
            listener.onLogout(code, msg);
        }
    }

    public void onSwitchAccount() {
        if (listener != null) {
            listener.onSwitchAccount();
        }
    }

    public void onSwitchAccount(String result) {
        if (listener != null) {
            listener.onSwitchAccount(result);
        }
    }

    public void onFetchProductsResult(int code, Map<String, PeldaDexProduct> products) {
        if (listener != null) {
            listener.onFetchProductCallback(code, products);
        }
    }

    public void onPrivacyResult(int code, String msg) {
        if (listener != null) {
            listener.onPrivacyCallback(code, msg);
        }
    }

    public void onShareResult(int code, String msg) {
        if (listener != null) {
            listener.onShareCallback(code, msg);
        }
    }

    public void onRechargeResult(int code, PeldaDexOrder order) {
        if (listener != null) {
            listener.onRechargeCallback(code, order);
        }
    }

    public void onSinglePayResult(int code, PeldaDexOrder order) {
        if (listener != null) {
            listener.onSinglePayResult(code, order);
        }
    }

    public void onTouristBindResult(UToken token) {
        // A failed or null bind keeps the current token, but the listener is still told, with the
        // token exactly as given, possibly null.
        if (token != null && token.isSuc()) {
            this.tokenData = token;
        }
        if (listener != null) {
            listener.onTouristBindCompleted(token);
        }
    }

    public void onFirstTouristLogin() {
        if (listener != null) {
            listener.onFirstTouristLogin();
        }
    }

    // ---------------- 生命周期 ----------------

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
        // Points reporting runs even when no ActivityCallbackAdapter is registered, and the same
        // holds for onPause and onDestroy.
        PeldaDexPoints.getInstance().reportOnResume();
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
        PeldaDexPoints.getInstance().reportOnPause();
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
        PeldaDexPoints.getInstance().reportOnDestory();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }
}
