package cn.mibetia.supersdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;

import java.util.List;
import java.util.Map;

/**
 * CP calling api
 */
public interface ICpFunc {

    /*********************** Lifecyle callback begin *************************/
    /**
     * Activity初始化
     *
     * @param context
     *            the context
     */
    void onCreate(Context context);

    /**
     * Activity重新启动
     *
     * @param context
     *            the context
     */
    void onRestart(Context context);

    /**
     * Activity开始运行<br>
     *
     * @param context
     *            the context
     */
    void onStart(Context context);

    /**
     * Activity窗口被激活
     *
     * @param context
     *            the context
     */
    void onResume(Context context);

    /**
     * Activity已暂停
     *
     * @param context
     *            the context
     */
    void onPause(Context context);

    /**
     * Activity已停止
     *
     * @param context
     *            the context
     */
    void onStop(Context context);

    /**
     * Activity销毁
     *
     * @param context
     *            the context
     */
    void onDestroy(Context context);

    /**
     * 窗口焦点改变<br>
     *
     * @param activity
     *            the activity
     * @param hasFocus
     *            判断当前是否获取焦点。如果为true表示获取成功
     */
    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    /**
     * 处理界面保存
     *
     * @param activity
     *            the activity
     * @param outState
     *            the Bundle to save state into
     */
    void onSaveInstanceState(Activity activity, Bundle outState);

    /**
     * 处理横竖屏切换改变
     *
     * @param activity
     *            the activity
     * @param newConfig
     *            the newconfig
     */
    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /************************ Lifecyle callback end *************************/

    /**
     * SDK Initialization
     *
     * @param activity the {@link Activity} instance.
     * @param initData The initialization parameter configuration.
     * @param callback The callback for initialization.
     */
    void init(Activity activity, InitConfig initData, InitCallback callback);

    /**
     * Interface methods are implicitly public, so the explicit modifier here and on getSdkUniqueId
     * has no effect. Unlike most methods in this interface, neither method takes an Activity or
     * Context, so an implementation has to answer from state it already holds.
     */
    public String getOAID();

    /**
     * Returns a String with no argument. Nothing in this interface says when the value becomes
     * available relative to init, so callers should not assume it is set before init has
     * completed.
     */
    public String getSdkUniqueId();

    /**
     * PayWay action.
     */
    @Deprecated
    void pay(Activity act, OrderInfo orderInfo, PaymentCallback cb);

    /**
     * This overload and the deprecated one share the same first two parameters and differ only in
     * the callback type. Java picks between them at compile time from the callback argument's
     * static type. A deprecated interface method is still abstract, so every implementation must
     * provide both pay methods.
     */
    void pay(Activity act, OrderInfo orderInfo, PaymentCallbackV2 cb);

    /** User Login action. */
    @Deprecated
    void login(Activity act, LoginCallback cb);

    /**
     * Same pairing as pay. The deprecated LoginCallback overload is still abstract and must be
     * implemented, and the overload that runs is chosen from the static type of the callback
     * argument, not at run time.
     */
    void login(Activity act, LoginCallbackV2 cb);

    /** Exit Game action. */
    void exit(Activity act, ExitCallback cb);

    /**
     * SDK Release action.
     *
     * @param activity the {@link Activity} instance.
     */
    void releaseSDK(Activity activity);

    /**
     * Game Info report.
     *
     * @param act      the {@link Activity} instance
     * @param gameInfo the {@link GameInfo} Info
     */
    void reportGameInfo(Activity act, GameInfo gameInfo);

    /**
     * User logout.
     *
     * @param act the {@link Activity} instance.
     */
    void logout(Activity act);

    /**
     * CP call unified function.
     *
     * @param args
     */
    void commonApi1(Object... args);

    /**
     * CP call unified function.
     *
     * @param args
     */
    void commonApi2(Object... args);

    /**
     * CP call unified function.
     *
     * @param context
     * @param args
     * @return
     */
    Object commonApi3(Context context, Object... args);

    /**
     * CP call unified function.
     *
     * @param context
     * @param callback
     * @param args
     */
    void commonApi4(Context context, SimpleCallback callback, Object... args);

    /**
     * CP call unified function.
     *
     * @param context
     * @param args
     * @return
     */
    Object commonApi5(Context context, Object... args);

    /**
     * CP call unified function.
     *
     * @param context
     * @param callback
     * @param args
     */
    void commonApi6(Context context, Callback callback, Object... args);

    /**
     * application ID
     *
     * @return
     */
    String getAppId();

    /**
     * channel ID
     *
     * @return
     */
    String getChannelId();

    /**
     * area ID
     *
     * @return
     */
    String getAreaId();

    /**
     * red packets to the user
     *
     * @param activity
     * @param userData
     */
    void showRedPackets(Activity activity, RoleInfo userData);

    /**
     * Checking privacy policy consent.
     *
     * @param cb the {@link SimpleCallback} instance.
     */
    void checkPrivacy(SimpleCallback<Boolean> cb);

    /**
     * @return The version code of SDK
     */
    int getSDKVersionCode();

    /** Status of user center supported. */
    boolean isUserCenterSupported(Context context);

    /** Status of SwitchAccount supported. */
    boolean isSwitchAccountSupported(Context context);

    /** DataInfo for data reporting. */
    DataInfo getDataInfo();

    /**
     * Checking is permission granted.
     *
     * @param context    the context instance
     * @param permission permission to check
     */
    boolean isPermissionGranted(Context context, String permission);

    /**
     * Called in order to open user(player) center with the associate user information of game.
     *
     * @param activity the {@link Activity} instance.
     * @param roleInfo The user information of game.
     */
    void enterUserCenter(Activity activity, RoleInfo roleInfo);

    /**
     * 上报百度场景自定义事件
     *
     * @param context  the {@link Context} instance
     * @param eventID  事件id
     * @param triggers 自定义事件的相关参数
     */
    void reportBDCustomEvent(Context context, String eventID, Map<String, Object> triggers);

    /**
     * Request a permission.
     *
     * @param activity  the {@link Activity} instance.
     * @param ops      the {@link PermissionOps} instance of permission type.
     * @param callback the {@link IPermissionRequestCallback} instance.
     */
    void requestPermission(Activity activity, PermissionOps ops, IPermissionRequestCallback callback);

    /**
     * Request multiple permissions.
     *
     * @param activity  the {@link Activity} instance.
     * @param ops       the list of {@link PermissionOps} instance, allows multiple items of permission type in one time.
     * @param callback the {@link IMultiplePermissionsRequestCallback} instance.
     */
    void requestPermissions(Activity activity, List<PermissionOps> ops, IMultiplePermissionsRequestCallback callback);

    /**
     * Call this for calling {@link Activity#onBackPressed()}
     *
     * @param activity the {@link Activity} instance.
     */
    void onBackPressed(Activity activity);

    /**
     * Call this for calling {@link Activity#onNewIntent(Intent)}
     *
     * @param context the context instance.
     * @param intent  the new intent.
     */
    void onNewIntent(Context context, Intent intent);

    /**
     * Call this for calling {@link Activity#onActivityResult(int, int, Intent)}
     *
     * @param activity the {@link Activity} instance.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Call this for calling {@link Activity#onRequestPermissionsResult(int, String[], int[])}
     *
     * @param activity the {@link Activity} instance.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults);
}
