package com.dralavex.sdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralavex.sdk.activity.PrivacyActivity;
import com.dralavex.sdk.ad.open.XCRewardVideoCallback;
import com.dralavex.sdk.ad.open.XCRewardVideoConfig;
import com.dralavex.sdk.ad.open.XCRewardVideoData;
import com.dralavex.sdk.ad.open.XCRewardVideoInfo;
import com.dralavex.sdk.ad.open.XCRewardVideoListener;
import com.dralavex.sdk.ad.open.XCRewardVideoResult;
import com.dralavex.sdk.func.base.SDKUtils;
import com.dralavex.sdk.util.permission.IMultiplePermissionsRequestCallback;
import com.dralavex.sdk.util.permission.IPermissionRequestCallback;
import com.dralavex.sdk.util.permission.XCPermissionOps;
import com.dralavex.sdk.util.permission.XCPermissionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: its entrance. Sign-in,
 * billing and ads are not rebuilt; they answer from this object's own state. Login signs in the
 * account set with setAccount (a guest of this device when none is set); pay answers unpaid
 * unless a test calls setPaid(true); an ad loads for any non-empty key or unit id and plays once.
 * Permissions and the privacy consent are real: checkSelfPermission/requestPermissions, and a
 * consent kept in SharedPreferences that the privacy screen sets. Every call is recorded in calls.
 */
public class XCSDKManager {
    public static final int ERROR_PARAM = 1001;
    public static final int ERROR_NOT_INIT = 1002;
    public static final int ERROR_NOT_LOGIN = 1003;
    public static final int ERROR_UNPAID = 1004;
    public static final int ERROR_AD_NOT_LOADED = 1005;
    public static final int ERROR_NO_ARGUMENT = 1006;
    private static final String PREFS = "super_sdk_stand_in";
    private static final int PERMISSION_REQUEST_BASE = 7100;

    private static volatile XCSDKManager instance;

    /** Each call by name, followed by its arguments. */
    public final List<Object[]> calls = new ArrayList<>();

    private String channelId = "0";
    private String areaId = "1";
    private String accountOpenId;
    private String accountName;
    private boolean paid;
    private boolean developmentEnv;

    private Activity activity;
    private XCInitConfig initConfig;
    private String sdkUniqueId;
    private XCUserData user;
    private XCLoginCallback loginCallback;
    private final Set<String> loadedAds = new HashSet<>();
    private final Map<Integer, PendingPermissions> pendingPermissions = new HashMap<>();
    private int nextRequestCode = PERMISSION_REQUEST_BASE;
    private final List<XCSimpleCallback<Boolean>> privacyCallbacks = new ArrayList<>();

    public static XCSDKManager getInstance() {
        if (instance == null) {
            synchronized (XCSDKManager.class) {
                if (instance == null) {
                    instance = new XCSDKManager();
                }
            }
        }
        return instance;
    }

    /** Drops all state, as a fresh process would have it. */
    public static synchronized void reset() {
        instance = null;
    }

    // ---- settings that a test or the start can set ----

    public void setChannel(String channelId, String areaId) {
        this.channelId = channelId;
        this.areaId = areaId;
    }

    /** The account that the next login (or an account switch) signs in. */
    public void setAccount(String openId, String username) {
        this.accountOpenId = openId;
        this.accountName = username;
    }

    /** Billing answers unpaid unless this is set. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * What the SDK's own account screen does when the player picks another account: signs it in
     * and tells the login callback.
     */
    public void switchAccount(String openId, String username) {
        setAccount(openId, username);
        if (user != null) {
            user = signIn();
            if (loginCallback != null) {
                loginCallback.onSwitchAccountSuccess(user);
            }
        }
    }

    private void record(String name, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
    }

    /** The arguments of the last call of that name, or null. */
    public Object[] lastCall(String name) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(name)) {
                return calls.get(i);
            }
        }
        return null;
    }

    // ---- init, login, pay ----

    public void init(Activity activity, XCInitConfig config, XCInitCallback callback) {
        record("init", activity, config);
        this.activity = activity;
        SDKUtils.init(activity);
        if (config == null || TextUtils.isEmpty(config.getAppId()) || TextUtils.isEmpty(config.getPacketId())) {
            callback.onInitFailed(new XCError(ERROR_PARAM, "appId and packetId are required"));
            return;
        }
        initConfig = config;
        sdkUniqueId = deviceId(activity);
        XCInitData data = new XCInitData();
        data.setAppId(config.getAppId());
        data.setAreaId(areaId);
        data.setChannelId(channelId);
        callback.onInitSuccess(data);
    }

    private String deviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public void login(Activity activity, int requestCode, XCLoginCallback callback) {
        record("login", activity, requestCode);
        if (initConfig == null) {
            callback.onLoginFailed(new XCError(ERROR_NOT_INIT, "SDK not initialized"));
            return;
        }
        loginCallback = callback;
        user = signIn();
        callback.onLoginSuccess(user);
    }

    private XCUserData signIn() {
        XCUserData data = new XCUserData();
        boolean guest = accountOpenId == null;
        data.setOpenId(guest ? "guest-" + sdkUniqueId : accountOpenId);
        data.setUsername(guest ? "guest" : accountName);
        data.setGuest(guest);
        data.setToken(UUID.randomUUID().toString());
        data.setTimestamp(System.currentTimeMillis() / 1000);
        data.setAreaId(areaId);
        return data;
    }

    public void logout(Activity activity) {
        record("logout", activity);
        if (user != null) {
            user = null;
            if (loginCallback != null) {
                loginCallback.onLogout();
            }
        }
    }

    public void pay(Activity activity, XCOrderInfo order, int requestCode, XCPaymentCallback callback) {
        record("pay", activity, order, requestCode);
        if (user == null) {
            callback.onPaymentFailed(new XCError(ERROR_NOT_LOGIN, "not logged in"));
        } else if (TextUtils.isEmpty(order.getOrderNo()) || !positive(order.getAmount())) {
            callback.onPaymentFailed(new XCError(ERROR_PARAM, "order number and a positive amount are required"));
        } else if (!paid) {
            callback.onPaymentFailed(new XCError(ERROR_UNPAID, "unpaid"));
        } else {
            callback.onPaymentCompleted();
        }
    }

    private static boolean positive(String amount) {
        try {
            return Double.parseDouble(amount) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- reports, user center, exit ----

    public void reportGameInfo(Activity activity, XCGameInfo info) { record("reportGameInfo", activity, info); }
    public void reportBDCustomEvent(Context context, String eventName, Map<String, Object> data) { record("reportBDCustomEvent", context, eventName, data); }
    public void enterUserCenter(Activity activity, XCRoleInfo info) { record("enterUserCenter", activity, info); }
    public void showRedPackets(Activity activity, XCRoleInfo info) { record("showRedPackets", activity, info); }

    /** The switch is done on the SDK's own account screen (switchAccount above). */
    public boolean isSwitchAccountSupported(Context context) { return true; }

    public boolean isUserCenterSupported(Context context) { return user != null; }

    /** The stand-in has no exit dialog of its own, so the game shows its dialog. */
    public void exit(Activity activity, XCExitCallback callback) {
        record("exit", activity);
        callback.onShowExitDialog();
    }

    public void releaseSDK(Activity activity) {
        record("releaseSDK", activity);
        initConfig = null;
        user = null;
        loginCallback = null;
        loadedAds.clear();
    }

    // ---- info ----

    public String getAppId() { return initConfig == null ? null : initConfig.getAppId(); }
    public String getChannelId() { return channelId; }
    public String getAreaId() { return areaId; }
    public String getSdkUniqueId() { return sdkUniqueId; }
    /** No advertising-id service runs on this machine. */
    public String getOAID() { return ""; }
    public boolean isCpChannel() { return "1055".equals(channelId); }
    public void setDevelopmentEnv(boolean isDebug) { developmentEnv = isDebug; }

    public XCDataInfo getDataInfo() {
        if (initConfig == null) {
            return null;
        }
        XCDataInfo info = new XCDataInfo();
        info.setAppId(initConfig.getAppId());
        info.setChannelId(channelId);
        info.setDid(sdkUniqueId);
        info.setUaPlatType(developmentEnv ? "android-dev" : "android");
        return info;
    }

    public Context getContext() {
        return activity != null ? activity : SDKUtils.getContext();
    }

    // ---- lifecycle ----

    public void onCreate(Activity activity) { record("onCreate", activity); this.activity = activity; }
    public void onStart(Activity activity) { record("onStart", activity); }
    public void onRestart(Activity activity) { record("onRestart", activity); }
    public void onResume(Activity activity) { record("onResume", activity); this.activity = activity; }
    public void onPause(Activity activity) { record("onPause", activity); }
    public void onStop(Activity activity) { record("onStop", activity); }
    public void onNewIntent(Activity activity, Intent intent) { record("onNewIntent", activity, intent); }
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) { record("onWindowFocusChanged", activity, hasFocus); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { record("onActivityResult", activity, requestCode, resultCode, data); }
    public void onSaveInstanceState(Activity activity, Bundle outState) { record("onSaveInstanceState", activity, outState); }
    public void onBackPressed(Activity activity) { record("onBackPressed", activity); }
    public void onConfigurationChanged(Activity activity, Configuration newConfig) { record("onConfigurationChanged", activity, newConfig); }

    public void onDestroy(Activity activity) {
        record("onDestroy", activity);
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    // ---- commonApi: the stand-in offers no extra functions and answers with the first argument ----

    public void commonApi1(Context context, Object... objects) { record("commonApi1", context, objects); }
    public void commonApi2(Context context, Object... objects) { record("commonApi2", context, objects); }

    public Object commonApi3(Context context, Object... objects) {
        record("commonApi3", context, objects);
        return first(objects);
    }

    public void commonApi4(Context context, XCSimpleCallback<Object> callback, Object... objects) {
        record("commonApi4", context, objects);
        callback.callback(first(objects));
    }

    public Object commonApi5(Context context, Object... objects) {
        record("commonApi5", context, objects);
        return first(objects);
    }

    public void commonApi6(Context context, XCCallback<Object> callback, Object... objects) {
        record("commonApi6", context, objects);
        if (objects == null || objects.length == 0) {
            callback.onError(new XCError(ERROR_NO_ARGUMENT, "no argument"));
        } else {
            callback.onSuccess(objects[0]);
        }
    }

    private static Object first(Object[] objects) {
        return objects == null || objects.length == 0 ? null : objects[0];
    }

    // ---- permissions ----

    private static final class PendingPermissions {
        final List<String> requested;
        final IPermissionRequestCallback single;
        final IMultiplePermissionsRequestCallback multiple;

        PendingPermissions(List<String> requested, IPermissionRequestCallback single, IMultiplePermissionsRequestCallback multiple) {
            this.requested = requested;
            this.single = single;
            this.multiple = multiple;
        }
    }

    public boolean isPermissionGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, XCPermissionOps ops, IPermissionRequestCallback callback) {
        record("requestPermission", activity, ops);
        List<String> requested = new ArrayList<>();
        requested.add(ops.getPermission());
        ask(activity, new PendingPermissions(requested, callback, null));
    }

    public void requestPermissions(Activity activity, List<XCPermissionOps> opsList, IMultiplePermissionsRequestCallback callback) {
        record("requestPermissions", activity, opsList);
        List<String> requested = new ArrayList<>();
        for (XCPermissionOps ops : opsList) {
            requested.add(ops.getPermission());
        }
        ask(activity, new PendingPermissions(requested, null, callback));
    }

    /** Asks the system for the permissions not yet granted; answers at once when none is left. */
    private void ask(Activity activity, PendingPermissions pending) {
        List<String> missing = new ArrayList<>();
        for (String permission : pending.requested) {
            if (!isPermissionGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            finish(activity, pending);
            return;
        }
        int requestCode = nextRequestCode++;
        pendingPermissions.put(requestCode, pending);
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    private void finish(Context context, PendingPermissions pending) {
        Map<String, Boolean> granted = new LinkedHashMap<>();
        for (String permission : pending.requested) {
            granted.put(permission, isPermissionGranted(context, permission));
        }
        if (pending.single != null) {
            String permission = pending.requested.get(0);
            pending.single.onFinished(permission, granted.get(permission));
        } else {
            List<XCPermissionResult> results = new ArrayList<>();
            for (Map.Entry<String, Boolean> entry : granted.entrySet()) {
                results.add(new XCPermissionResult(entry.getKey(), entry.getValue()));
            }
            pending.multiple.onFinished(results);
        }
    }

    /** The system's answer, which the game's Activity forwards; answers the matching request. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult", activity, requestCode, permissions, grantResults);
        PendingPermissions pending = pendingPermissions.remove(requestCode);
        if (pending != null) {
            finish(activity, pending);
        }
    }

    // ---- privacy ----

    /**
     * Answers true once the player has agreed. Before that it opens the privacy screen that the
     * app declares (a PrivacyActivity) and answers when the player chooses; with no screen to
     * open it answers false.
     */
    public void checkPrivacy(XCSimpleCallback<Boolean> callback) {
        record("checkPrivacy");
        Context context = getContext();
        if (context == null) {
            callback.callback(false);
            return;
        }
        if (context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("privacy_agreed", false)) {
            callback.callback(true);
            return;
        }
        Class<?> screen = privacyScreen(context);
        if (screen == null) {
            callback.callback(false);
            return;
        }
        privacyCallbacks.add(callback);
        if (privacyCallbacks.size() == 1) {
            Intent intent = new Intent(context, screen);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private static Class<?> privacyScreen(Context context) {
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
            try {
                Class<?> type = Class.forName(info.name, false, context.getClassLoader());
                if (PrivacyActivity.class.isAssignableFrom(type)) {
                    return type;
                }
            } catch (ClassNotFoundException | LinkageError e) {
                // a declared activity that is not in this build
            }
        }
        return null;
    }

    /** The player's choice on the privacy screen. */
    public void onPrivacyResult(Context context, boolean agreed) {
        record("onPrivacyResult", agreed);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("privacy_agreed", agreed).apply();
        List<XCSimpleCallback<Boolean>> waiting = new ArrayList<>(privacyCallbacks);
        privacyCallbacks.clear();
        for (XCSimpleCallback<Boolean> callback : waiting) {
            callback.callback(agreed);
        }
    }

    // ---- rewarded video ----

    public boolean isRewardedAdLoaded(Context context, String key) {
        return loadedAds.contains(key);
    }

    public void loadRewardedAd(Activity activity, XCRewardVideoConfig config, XCRewardVideoListener listener) {
        record("loadRewardedAd", activity, config);
        if (TextUtils.isEmpty(config.getKey())) {
            listener.onLoadFailed("empty ad key");
            return;
        }
        loadedAds.add(config.getKey());
        listener.onLoaded();
        if (config.isShowWhenLoaded()) {
            showRewardedAd(activity, config, listener);
        }
    }

    public void showRewardedAd(Activity activity, XCRewardVideoConfig config, XCRewardVideoListener listener) {
        record("showRewardedAd", activity, config);
        if (!loadedAds.remove(config.getKey())) {
            listener.onPlayFailed("ad not loaded: " + config.getKey());
            return;
        }
        listener.onPlayFinished(new XCRewardVideoResult(config.getKey(), null, 0, user != null));
    }

    public void loadRewardedAd(Activity activity, XCRewardVideoInfo info, XCRewardVideoCallback callback) {
        record("loadRewardedAd", activity, info);
        if (TextUtils.isEmpty(info.getAdUnitId())) {
            callback.onRewardedAdLoadFailed(new XCError(ERROR_PARAM, "empty ad unit id"));
            return;
        }
        loadedAds.add(info.getAdUnitId());
        callback.onRewardedAdLoaded();
    }

    public void showRewardedAd(Activity activity, XCRewardVideoInfo info, XCRewardVideoCallback callback) {
        record("showRewardedAd", activity, info);
        if (!loadedAds.remove(info.getAdUnitId())) {
            callback.onRewardedAdPlayFailed(new XCError(ERROR_AD_NOT_LOADED, "ad not loaded: " + info.getAdUnitId()));
            return;
        }
        callback.onRewardedAdPlayFinished(new XCRewardVideoData(info.getAdUnitId(), info.getAdSceneTag()));
    }
}
