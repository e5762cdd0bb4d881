package com.dralavex.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dralavex.sdk.entrance.XCBonusConfig;
import com.dralavex.sdk.entrance.XCCallback;
import com.dralavex.sdk.entrance.XCCallback4;
import com.dralavex.sdk.entrance.XCCollectInfo;
import com.dralavex.sdk.entrance.XCExitCallback;
import com.dralavex.sdk.entrance.XCSDKManager;
import com.dralavex.sdk.entrance.XCSimpleCallback;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: the contract that a
 * channel adapter fulfils for the SDK (channel info, init, login, pay, role data, user center,
 * exit, real-name check, lifecycle and the commonApi pass-through).
 */
public abstract class BaseXCChannel {
    protected Context getContext() { return XCSDKManager.getInstance().getContext(); }

    public abstract boolean isCPChannel();
    public abstract int getChannelId(Context context);
    public abstract String getChannelName(Context context);
    public abstract long getChannelSdkVersionCode(Context context);
    public abstract String getChannelSdkVersionName(Context context);
    public abstract boolean enableSdkBubble(Context context);
    public abstract void init(Activity activity, XCChannelInitConfig config, XCChannelInitListener listener);
    public abstract void preInit(Activity activity, XCCallback4<XCCloudData> callback);
    public abstract XCCloudData getCloudData(Activity activity);
    public abstract void login(Activity activity, XCChannelLoginListener listener);
    public abstract void pay(Activity activity, XCChannelPayConfig config, XCChannelPayListener listener);
    public abstract void collectData(Activity activity, XCCollectInfo collectInfo);
    public abstract boolean isUserCenterAvailable(Context context);
    public abstract void showUserCenter(Activity activity);
    public abstract boolean isSwitchAccountAvailable(Context context);
    public abstract void switchAccount(Activity activity);
    public abstract void showExit(Activity activity, XCExitCallback callback);
    public abstract boolean isReadChannelPacketIdFromFile(Context context);
    public abstract String getChannelPacketIdFileName(Context context);
    public abstract String getChannelPayExtra(Activity activity, XCChannelPayConfig config);
    public abstract boolean needMoreGameInfo(Context context);
    public abstract boolean isChannelSupportIDAuth(Context context);
    public abstract void doChannelIDAuth(Context context, XCSimpleCallback<XCAuthResult> callback);
    public abstract void releaseSDK(Activity activity);
    public abstract void onCreate(Activity activity);
    public abstract void onStart(Activity activity);
    public abstract void onRestart(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onStop(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onSaveInstanceState(Activity activity, Bundle outState);
    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);
    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);
    public abstract void onNewIntent(Activity activity, Intent intent);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    public abstract boolean isBonusPointsEnabled(Context context);
    public abstract void showBonusPoints(Activity activity, XCBonusConfig config);
    public abstract void commonApi1(Context context, Object... objects);
    public abstract void commonApi2(Context context, Object... objects);
    public abstract Object commonApi3(Context context, Object... objects);
    public abstract Object commonApi4(Context context, Object... objects);
    public abstract <T> void commonApi5(Context context, XCSimpleCallback<T> callback, Object... objects);
    public abstract <T> void commonApi6(Context context, XCCallback<T> callback, Object... objects);
}
