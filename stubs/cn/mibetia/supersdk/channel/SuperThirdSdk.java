/*
 * Each constructor call replaces the static instance that current() returns, while session fields
 * stay with each instance. Order matters: init keeps the InitInfo only when its app id is
 * non-empty, login fails until then, and switchAccount does nothing before a login has stored its
 * listener. pay checks, in this order, for a login, for a price above zero with a non-empty order
 * and for the paid flag, and completes only when all three hold. exit drops the session as reset
 * does but keeps calls, which reset empties; the values set through the setters survive both.
 * Partner id 1055 makes the channel type CP, and any other id THIRD_PARTY.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cn.mibetia.supersdk.channel.open.ChannelType;
import cn.mibetia.supersdk.channel.open.CloudData;
import cn.mibetia.supersdk.channel.open.SdkOfThirdPartner;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.open.BonusConfig;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.Callback4;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperRewardListener;
import cn.mibetia.supersdk.open.SuperShareListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the old third-party channel SDK that SDKCompatAdapter loads by this class name (no
 * registry serves it). Sign-in and billing are not rebuilt: init needs an app id, login signs in
 * the account set with setAccount (a new tourist when none is set), pay answers unpaid unless a
 * test calls setPaid(true), the real-name check reports the signed-in account. The channel has no
 * exit dialog of its own, so exit asks the game to show one. Every call is recorded in calls; the
 * last instance made is current().
 */
public class SuperThirdSdk extends SdkOfThirdPartner {
    private static volatile SuperThirdSdk current;

    public final List<String> calls = new ArrayList<>();

    private int partnerId;
    private boolean paid;
    private CloudData cloudData;
    private SuperLogin account;

    private InitInfo initInfo;
    private SuperLogin login;
    private SuperLoginListener loginListener;
    private Object lastData;

    public SuperThirdSdk() {
        current = this;
    }

    public static SuperThirdSdk current() {
        return current;
    }

    // ---- settings that a test or the start can set ----

    public void setPartnerId(int partnerId) { this.partnerId = partnerId; }
    public void setPaid(boolean paid) { this.paid = paid; }
    public void setCloudData(CloudData cloudData) { this.cloudData = cloudData; }
    public void setAccount(SuperLogin account) { this.account = account; }

    /** The PayInfo, CollectInfo or BonusConfig handed over last. */
    public Object getLastData() { return lastData; }

    public SuperLogin getLogin() { return login; }

    /** Drops the session, as a fresh process would have it; settings stay. */
    public void reset() {
        calls.clear();
        initInfo = null;
        login = null;
        loginListener = null;
        lastData = null;
    }

    // ---- channel info ----

    @Override public int getThirdPartnerId() { return partnerId; }
    @Override public int getThirdPartnerId(Context context) { return partnerId; }
    @Override public String getThirdPartnerName() { return "SuperThirdSdk stand-in"; }
    @Override public String getChannelSdkVersionCode() { return "100"; }
    @Override public String getChannelSdkVersionName() { return "1.0.0"; }
    @Override public ChannelType getChannelType() { return partnerId == 1055 ? ChannelType.CP : ChannelType.THIRD_PARTY; }
    @Override public boolean isSupportFloat() { return false; }
    @Override public String getChannelPacketId(Context context) { return initInfo == null ? null : initInfo.getPacketId(); }
    @Override public String getChannelPacketIdFileName(Context context) { return null; }
    @Override public boolean isReadChannelPacketIdFromFile(Context context) { return false; }
    @Override public boolean needEwRoleInfo() { return false; }
    @Override public boolean shouldReportRoleLvUp() { return true; }
    @Override public String getBDSecondChannel(Context context) { return null; }
    @Override public String getBDExtendChannel(Context context) { return null; }

    // ---- init, login, pay ----

    @Override
    public void preInit(Activity activity, Callback4<CloudData> callback) {
        calls.add("preInit");
        callback.onSuccess(cloudData);
    }

    /** Null unless the game runs in a cloud (setCloudData). */
    @Override
    public CloudData getCloudData(Activity activity) {
        return cloudData;
    }

    @Override
    public void init(Activity activity, InitInfo info, SuperInitListener listener) {
        calls.add("init");
        if (info == null || TextUtils.isEmpty(info.getAppId())) {
            listener.onFail("appId is empty");
            return;
        }
        initInfo = info;
        listener.onSuccess();
    }

    @Override
    public void login(Activity activity, SuperLoginListener listener) {
        calls.add("login");
        if (initInfo == null) {
            listener.onLoginFail("not initialized");
            return;
        }
        loginListener = listener;
        login = signIn();
        listener.onLoginSuccess(login);
    }

    private SuperLogin signIn() {
        SuperLogin result = account;
        if (result == null) {
            result = new SuperLogin();
            result.setOpenId("tourist-" + UUID.randomUUID());
            result.setUsername("tourist");
            result.setTourist(true);
            result.setNewUser(true);
        }
        result.setToken(UUID.randomUUID().toString());
        return result;
    }

    @Override public boolean isHasSwitchAccount() { return true; }

    /** The channel's account screen: signs in the account set now and tells the login listener. */
    @Override
    public void switchAccount(Activity activity) {
        calls.add("switchAccount");
        if (loginListener == null) {
            return;
        }
        login = signIn();
        loginListener.onSwitchAccountSuccess(login);
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, SuperPayListener listener) {
        calls.add("pay");
        lastData = payInfo;
        if (login == null) {
            listener.onFail("not logged in");
        } else if (payInfo.getPrice() <= 0 || TextUtils.isEmpty(payInfo.getOrder())) {
            listener.onFail("order and a positive price are required");
        } else if (!paid) {
            listener.onFail("unpaid");
        } else {
            listener.onComplete();
        }
    }

    /** The order as the channel's server expects it: JSON of order, product and price. */
    @Override
    public String getChannelPayExtra(Activity activity, PayInfo payInfo) {
        try {
            return new JSONObject().put("order", payInfo.getOrder()).put("productId", payInfo.getProductId())
                    .put("price", (double) payInfo.getPrice()).put("quantity", payInfo.getProductNumber()).toString();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- role data, user center, exit ----

    @Override
    public void collectData(Activity activity, CollectInfo info) {
        calls.add("collectData");
        lastData = info;
    }

    @Override
    @Deprecated
    public void updateRoleData(Activity activity, CollectInfo info) {
        collectData(activity, info);
    }

    @Override public boolean isHasPlatform() { return login != null; }
    @Override public void enterPlatform(Activity activity) { calls.add("enterPlatform"); }

    @Override
    public void logout(Activity activity, SuperLogoutListener listener) {
        calls.add("logout");
        listener.onGamePopExitDialog();
    }

    @Override
    public void exit(Activity activity) {
        calls.add("exit");
        initInfo = null;
        login = null;
        loginListener = null;
    }

    @Override
    public void showBonusPoints(Activity activity, BonusConfig config) {
        calls.add("showBonusPoints");
        lastData = config;
    }

    // ---- real-name check ----

    @Override public boolean isChannelSupportIDVerify(Context context) { return true; }

    @Override
    public void doChannelIDVerify(Context context, SimpleCallback<VerifyResult> callback) {
        calls.add("doChannelIDVerify");
        callback.callback(login == null ? new VerifyResult(null, null, false)
                : new VerifyResult(login.getOpenId(), login.getBirthday(), login.isAuthenticated()));
    }

    // ---- lifecycle ----

    @Override public void onCreate(Context context) { calls.add("onCreate"); }
    @Override public void onStart(Context context) { calls.add("onStart"); }
    @Override public void onRestart(Context context) { calls.add("onRestart"); }
    @Override public void onResume(Context context) { calls.add("onResume"); }
    @Override public void onPause(Context context) { calls.add("onPause"); }
    @Override public void onStop(Context context) { calls.add("onStop"); }
    @Override public void onDestroy(Context context) { calls.add("onDestroy"); }
    @Override public void onNewIntent(Context context, Intent intent) { calls.add("onNewIntent"); }
    @Override public void onSaveInstanceState(Activity activity, Bundle outState) { calls.add("onSaveInstanceState"); }
    @Override public void onConfigurationChanged(Activity activity, Configuration newConfig) { calls.add("onConfigurationChanged"); }
    @Override public void onBackPressed(Activity activity) { calls.add("onBackPressed"); }
    @Override public void onWindowFocusChanged(boolean hasFocus) { calls.add("onWindowFocusChanged"); }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult");
    }

    // ---- commonApi: the channel offers no extra functions and answers with the first argument ----

    @Override public void commonApi1(Object... args) { calls.add("commonApi1"); }
    @Override public void commonApi2(Object... args) { calls.add("commonApi2"); }

    @Override
    public Object commonApi3(Context context, Object... args) {
        calls.add("commonApi3");
        return first(args);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void commonApi4(Context context, SimpleCallback callback, Object... args) {
        calls.add("commonApi4");
        callback.callback(first(args));
    }

    @Override
    public Object commonApi5(Context context, Object... args) {
        calls.add("commonApi5");
        return first(args);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void commonApi6(Context context, Callback callback, Object... args) {
        calls.add("commonApi6");
        if (args == null || args.length == 0) {
            callback.onFail(-1, "no argument");
        } else {
            callback.onSuccess(args[0]);
        }
    }

    private static Object first(Object[] args) {
        return args == null || args.length == 0 ? null : args[0];
    }

    // ---- deprecated share, reward and nearby features: this channel has none ----

    @Override public void checkBindReward(Activity activity, String rewardType, String extra, SuperRewardListener listener) { }
    @Override public void checkAuthReward(Activity activity, String rewardType, String extra, SuperRewardListener listener) { }
    @Override public boolean enableReward(Context context) { return false; }
    @Override public void enterShareBoardView(Context context, int shareItem, String content, SuperShareListener listener) { }
    @Override public void registerShareShake(Context context, int shakeType, String shareContent, SuperShareListener listener) { }
    @Override public void unregisterShareShake(Context context) { }
    @Override public boolean isHasShareBoard() { return false; }
    @Override public void setShareContent(String content) { }
    @Override public void setSharePic(Bitmap pic) { }
    @Override public void setQQSharePic(String url) { }
    @Override public boolean isHasThirdNearbyUser() { return false; }
    @Override public void entryThirdNearbyUser(Context context, SuperNearbyUserListener listener) { }
}
