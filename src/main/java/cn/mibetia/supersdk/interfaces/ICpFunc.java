/*
 * Public entry points a game calls: init, login, pay, exit, logout, user center, identity queries,
 * lifecycle forwarding, permissions and analytics. Login and pay each have a deprecated overload
 * with an older callback type and a V2 overload with the same other arguments, so callers choose
 * one by callback type alone. The lifecycle methods match Activity callbacks by name, taking a
 * Context or Activity plus that callback's own arguments. Six commonApi hooks take varargs Object,
 * so extra operations can pass untyped arguments without new methods.
 */
package cn.mibetia.supersdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.openapi.DataInfo;
import cn.mibetia.supersdk.openapi.ExitCallback;
import cn.mibetia.supersdk.openapi.GameInfo;
import cn.mibetia.supersdk.openapi.InitCallback;
import cn.mibetia.supersdk.openapi.InitConfig;
import cn.mibetia.supersdk.openapi.LoginCallback;
import cn.mibetia.supersdk.openapi.LoginCallbackV2;
import cn.mibetia.supersdk.openapi.OrderInfo;
import cn.mibetia.supersdk.openapi.PaymentCallback;
import cn.mibetia.supersdk.openapi.PaymentCallbackV2;
import cn.mibetia.supersdk.openapi.RoleInfo;
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;

import java.util.List;
import java.util.Map;

public interface ICpFunc {
    /**
     * init returns void, so its outcome reaches the game only through InitCallback.
     */
    void init(Activity activity, InitConfig initConfig, InitCallback callback);

    /**
     * Deprecated login overload taking the older LoginCallback; the next line takes
     * LoginCallbackV2.
     */
    @Deprecated
    void login(Activity activity, LoginCallback callback);
    void login(Activity activity, LoginCallbackV2 callback);

    void reportGameInfo(Activity activity, GameInfo gameInfo);

    /**
     * Deprecated pay overload with PaymentCallback; the next line takes the same OrderInfo with
     * PaymentCallbackV2.
     */
    @Deprecated
    void pay(Activity activity, OrderInfo orderInfo, PaymentCallback callback);
    void pay(Activity activity, OrderInfo orderInfo, PaymentCallbackV2 callback);

    void exit(Activity activity, ExitCallback exitCallback);

    void logout(Activity activity);

    void releaseSDK(Activity activity);

    void enterUserCenter(Activity activity, RoleInfo roleInfo);

    /**
     * Answers per Context whether a user center is supported; enterUserCenter opens it with a
     * RoleInfo.
     */
    boolean isUserCenterSupported(Context context);

    /**
     * These identity getters take no arguments, unlike ICp's getAppId and getOAID, which take a
     * Context.
     */
    String getChannelId();

    String getAreaId();

    String getAppId();

    String getOAID();

    int getSDKVersionCode();
    
    String getSdkUniqueId();

    /**
     * Takes the same Activity and RoleInfo arguments as enterUserCenter.
     */
    void showRedPackets(Activity activity, RoleInfo roleInfo);

    DataInfo getDataInfo();

    /**
     * 预留
     */
    void onStart(Context context);

    /**
     * 预留
     */
    void onStop(Context context);

    /**
     * 预留
     */
    void onPause(Context context);

    /**
     * 预留
     */
    void onResume(Context context);

    /**
     * 预留
     */
    void onNewIntent(Context context, Intent intent);

    /**
     * 预留
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data);

    /**
     * 预留
     */
    void onSaveInstanceState(Activity activity, Bundle outState);

    /**
     * 预留
     */
    void onDestroy(Context context);

    /**
     * 预留
     */
    void onCreate(Context context);

    /**
     * 预留
     */
    void onRestart(Context context);

    /**
     * 预留
     */
    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    /**
     * 预留
     */
    void onBackPressed(Activity activity);

    /**
     * 是否支持切换账号
     */
    boolean isSwitchAccountSupported(Context context);

    /**
     * Generic varargs hooks: 1 and 2 return nothing, 3 and 5 return an Object, and 4 and 6 report
     * through SimpleCallback or Callback; 3 through 6 also take a Context.
     */
    void commonApi1(Object... args);

    void commonApi2(Object... args);

    Object commonApi3(Context context, Object... args);

    void commonApi4(Context context, SimpleCallback callback, Object... args);

    Object commonApi5(Context context, Object... args);

    void commonApi6(Context context, Callback callback, Object... args);
    
    /**
     * Permission checks and requests match ICp's signatures, so calls can pass straight through to
     * that layer.
     */
    boolean isPermissionGranted(Context context, String permission);
    
    void requestPermission(final Activity activity, final PermissionOps permission,
			final IPermissionRequestCallback callback);

	void requestPermissions(final Activity activity, final List<PermissionOps> permissions,
			final IMultiplePermissionsRequestCallback callback);
	
	/**
	 * Takes the request code, permission names and grant results of Activity's permission-result
	 * callback, plus the Activity.
	 */
	void onRequestPermissionsResult(Activity activity, int requestCode,
            String[] permissions, int[] grantResults);
	
	/**
	 * Custom analytics event: an event name plus a map of named values.
	 */
	void reportBDCustomEvent(Context context, String eventName, Map<String, Object> eventMap);

	/**
	 * The privacy check result arrives as a Boolean through the callback, since the method returns
	 * void.
	 */
	void checkPrivacy(SimpleCallback<Boolean> callback);
}
