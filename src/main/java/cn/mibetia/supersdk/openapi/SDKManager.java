/*
 * Adapts the public account, payment and advertising interfaces onto the XCSDKManager singleton.
 * Most calls log their arguments, convert the caller's value objects into the matching XC types,
 * and forward them to XCSDKManager.getInstance(). Results come back through anonymous XC
 * callbacks. These convert XC data (init data, user data, errors, ad results, permission results)
 * back into the public types and pass it to the caller's callback only when that callback is
 * non-null. The only state this class holds is the lazily created singleton; the rest lives behind
 * XCSDKManager. Deprecated and V2 overloads share the same converters and XC calls, and differ
 * only in which callback type receives the events.
 */
package cn.mibetia.supersdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cn.mibetia.supersdk.ad.IAdCpFunc;
import cn.mibetia.supersdk.ad.open.RewardVideoCallback;
import cn.mibetia.supersdk.ad.open.RewardVideoConfig;
import cn.mibetia.supersdk.ad.open.RewardVideoData;
import cn.mibetia.supersdk.ad.open.RewardVideoInfo;
import cn.mibetia.supersdk.ad.open.RewardVideoListener;
import cn.mibetia.supersdk.ad.open.RewardVideoResult;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;
import cn.mibetia.supersdk.util.permission.PermissionResult;

import com.dralavex.sdk.ad.open.XCRewardVideoCallback;
import com.dralavex.sdk.ad.open.XCRewardVideoConfig;
import com.dralavex.sdk.ad.open.XCRewardVideoData;
import com.dralavex.sdk.ad.open.XCRewardVideoInfo;
import com.dralavex.sdk.ad.open.XCRewardVideoListener;
import com.dralavex.sdk.ad.open.XCRewardVideoResult;
import com.dralavex.sdk.entrance.XCCallback;
import com.dralavex.sdk.entrance.XCDataInfo;
import com.dralavex.sdk.entrance.XCError;
import com.dralavex.sdk.entrance.XCExitCallback;
import com.dralavex.sdk.entrance.XCGameInfo;
import com.dralavex.sdk.entrance.XCInitCallback;
import com.dralavex.sdk.entrance.XCInitConfig;
import com.dralavex.sdk.entrance.XCInitData;
import com.dralavex.sdk.entrance.XCLoginCallback;
import com.dralavex.sdk.entrance.XCOrderInfo;
import com.dralavex.sdk.entrance.XCPaymentCallback;
import com.dralavex.sdk.entrance.XCRoleInfo;
import com.dralavex.sdk.entrance.XCSDKManager;
import com.dralavex.sdk.entrance.XCSimpleCallback;
import com.dralavex.sdk.entrance.XCUserData;
import com.dralavex.sdk.func.base.SDKUtils;
import com.dralavex.sdk.util.permission.XCPermissionOps;
import com.dralavex.sdk.util.permission.XCPermissionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements both ICpFunc and IAdCpFunc, so one instance serves account, payment and ad calls. The
 * constructor is private, so callers reach the instance only through getInstance.
 */
public class SDKManager implements IAdCpFunc, ICpFunc {
    /**
     * Shared by the constructor's debug line and by log(), so every message from this class is
     * filtered under one tag.
     */
    private static final String TAG = "SuperSDK";
    /**
     * Must stay volatile for the double-checked locking in getInstance. Without it, a thread that
     * skips the synchronized block could see a reference to an instance that is not fully
     * constructed.
     */
    private static volatile SDKManager instance;

    /**
     * Logs at debug level whether or not isCpChannel() is true, unlike log(), so this one line
     * appears once per process when the singleton is first built.
     */
    private SDKManager() {
        Log.d(TAG, "Using New API");
    }

    public static SDKManager getInstance() {
        // The first null check avoids taking the lock once the instance exists.
        if (instance == null) {
            synchronized (SDKManager.class) {
                // The second check, inside the lock, stops two threads that both saw null at the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new SDKManager();
                }
            }
        }

        return instance;
    }


    @Override
    public void init(Activity activity, InitConfig config, final InitCallback callback) {
        log("init: activity: " + activity + ", config: " + config + ", callback: " + callback);

        // Copies exactly four values (appId, signKey, packetId, appSecretKey) into a fresh
        // XCInitConfig. config must be non-null, or a NullPointerException is thrown here before
        // XCSDKManager is reached.
        XCInitConfig initConfig = new XCInitConfig();
        initConfig.setAppId(config.getAppId());
        initConfig.setSignKey(config.getSignKey());
        initConfig.setPacketId(config.getPacketId());
        initConfig.setAppSecretKey(config.getAppSecretKey());
        // The outcome arrives through XCInitCallback rather than a return value, so callers must
        // wait for onInitSuccess or onInitFailed.
        XCSDKManager.getInstance().init(activity, initConfig, new XCInitCallback() {
            @Override
            public void onInitSuccess(XCInitData initData) {
                // Rebuilds the result as the public InitData by copying eight values one by one;
                // initData is read without a null check.
                InitData data = new InitData();
                data.setAppId(initData.getAppId());
                data.setAreaId(initData.getAreaId());
                data.setChannelId(initData.getChannelId());
                data.setGameUrl(initData.getGameUrl());
                data.setAuditType(initData.getAuditType());
                data.setUserIPArea(initData.getUserIPArea());
                data.setPrivacyUrl(initData.getPrivacyUrl());
                data.setUserAgreementUrl(initData.getUserAgreementUrl());

                // A null callback is accepted and the result is then dropped; every relay in this
                // class follows the same guard.
                if (callback != null) {
                    callback.onInitSuccess(data);
                }
            }

            @Override
            public void onInitFailed(XCError error) {
                if (callback != null) {
                    callback.onInitFailed(createErrorInfo(error));
                }
            }
        });
    }

    /**
     * Keeps only the error code and message from XCError. error must be non-null, since both
     * getters are called on it directly.
     */
    private ErrorInfo createErrorInfo(XCError error) {
        return new ErrorInfo(error.getErrorCode(), error.getErrorMsg());
    }

    /**
     * Deprecated overload: it makes the same XCSDKManager.login call as the LoginCallbackV2
     * overload. Failures go to the callback's onLoinFailed method as that interface names it.
     */
    @Override
    @Deprecated
    public void login(Activity activity, final LoginCallback callback) {
        log("login: activity: " + activity + ", callback: " + callback);

        // The fixed 200 is passed unchanged here and in the other login and pay overloads, so all
        // four reach XCSDKManager with the same value.
        XCSDKManager.getInstance().login(activity, 200, new XCLoginCallback() {
            @Override
            public void onLoginSuccess(XCUserData userData) {
                if (callback != null) {
                    callback.onLoginSuccess(createUserData(userData));
                }
            }

            @Override
            public void onLoginCancel() {
                if (callback != null) {
                    callback.onLoginCancel();
                }
            }

            @Override
            public void onLoginFailed(XCError error) {
                if (callback != null) {
                    callback.onLoinFailed(createErrorInfo(error));
                }
            }

            // XCLoginCallback also carries logout and account-switch events, so the callback given
            // to login receives those as well as the login result.
            @Override
            public void onLogout() {
                if (callback != null) {
                    callback.onLogout();
                }
            }

            @Override
            public void onSwitchAccountSuccess(XCUserData userData) {
                // An account switch delivers user data through the same createUserData conversion
                // as a normal login, so both paths give the caller identically shaped UserData.
                if (callback != null) {
                    callback.onSwitchAccountSuccess(createUserData(userData));
                }
            }
        });
    }

    /**
     * Copies twelve values from XCUserData into a new UserData; userData is dereferenced without a
     * null check.
     */
    private UserData createUserData(XCUserData userData) {
        UserData data = new UserData();
        data.setOpenId(userData.getOpenId());
        data.setToken(userData.getToken());
        data.setTimestamp(userData.getTimestamp());
        data.setSign(userData.getSign());
        data.setAreaId(userData.getAreaId());
        data.setAuth(userData.isAuth());
        data.setBirthday(userData.getBirthday());
        data.setUsername(userData.getUsername());
        data.setStart(userData.isStart());
        data.setJsonExtra(userData.getJsonExtra());
        data.setGuest(userData.isGuest());
        data.setGender(userData.getGender());
        // userInfo is always set to null on this path, so a consumer reading it from login or
        // switch results gets null.
        data.setUserInfo(null);
        return data;
    }

    /**
     * Current login overload; apart from the callback type it matches the deprecated one above.
     */
    @Override
    public void login(Activity activity, final LoginCallbackV2 callback) {
        log("login: activity: " + activity + ", callback: " + callback);

        XCSDKManager.getInstance().login(activity, 200, new XCLoginCallback() {
            @Override
            public void onLoginSuccess(XCUserData userData) {
                if (callback != null) {
                    callback.onLoginSuccess(createUserData(userData));
                }
            }

            @Override
            public void onLoginCancel() {
                if (callback != null) {
                    callback.onLoginCancel();
                }
            }

            @Override
            public void onLoginFailed(XCError error) {
                if (callback != null) {
                    callback.onLoginFailed(createErrorInfo(error));
                }
            }

            @Override
            public void onLogout() {
                if (callback != null) {
                    callback.onLogout();
                }
            }

            @Override
            public void onSwitchAccountSuccess(XCUserData userData) {
                if (callback != null) {
                    callback.onSwitchAccountSuccess(createUserData(userData));
                }
            }
        });
    }

    /**
     * Deprecated pay overload; it shares createOrderInfo and the XCSDKManager.pay call with the
     * PaymentCallbackV2 overload.
     */
    @Override
    @Deprecated
    public void pay(Activity activity, OrderInfo info, final PaymentCallback callback) {
        log("pay: activity: " + activity + ", info: " + info + ", callback: " + callback);
        // info must be non-null: createOrderInfo reads its getters directly, so a null order
        // throws before any payment starts.
        XCOrderInfo orderInfo = createOrderInfo(info);
        // Payment has three outcomes (completed, canceled, failed), each relayed one-to-one; only
        // the failure carries data, converted through createErrorInfo.
        XCSDKManager.getInstance().pay(activity, orderInfo, 200, new XCPaymentCallback() {
            @Override
            public void onPaymentCompleted() {
                if (callback != null) {
                    callback.onPaymentCompleted();
                }
            }

            @Override
            public void onPaymentCanceled() {
                if (callback != null) {
                    callback.onPaymentCanceled();
                }
            }

            @Override
            public void onPaymentFailed(XCError error) {
                if (callback != null) {
                    callback.onPaymentFailed(createErrorInfo(error));
                }
            }
        });
    }

    @Override
    public void pay(Activity activity, OrderInfo info, final PaymentCallbackV2 callback) {
        log("pay: activity: " + activity + ", info: " + info + ", callback: " + callback);

        // The conversion happens before the XC call, so a bad OrderInfo fails on the caller's
        // thread rather than inside a callback.
        XCOrderInfo orderInfo = createOrderInfo(info);
        XCSDKManager.getInstance().pay(activity, orderInfo, 200, new XCPaymentCallback() {
            @Override
            public void onPaymentCompleted() {
                if (callback != null) {
                    callback.onPaymentCompleted();
                }
            }

            @Override
            public void onPaymentCanceled() {
                if (callback != null) {
                    callback.onPaymentCanceled();
                }
            }

            @Override
            public void onPaymentFailed(XCError error) {
                if (callback != null) {
                    callback.onPaymentFailed(createErrorInfo(error));
                }
            }
        });
    }


    /**
     * Copies eleven values from OrderInfo into XCOrderInfo. The nested role is converted through
     * createRoleInfo, which tolerates a null role.
     */
    private XCOrderInfo createOrderInfo(OrderInfo info) {
        XCOrderInfo orderInfo = new XCOrderInfo();
        orderInfo.setAmount(info.getAmount());
        orderInfo.setOrderNo(info.getOrderNo());
        orderInfo.setProductId(info.getProductId());
        orderInfo.setProductName(info.getProductName());
        orderInfo.setSign(info.getSign());
        orderInfo.setExtend(info.getExtend());
        orderInfo.setProductCount(info.getProductCount());
        // An order without a role still gets an empty XCRoleInfo rather than null, because
        // createRoleInfo never returns null.
        orderInfo.setRoleInfo(createRoleInfo(info.getRoleInfo()));
        orderInfo.setCurrency(info.getCurrency());
        orderInfo.setTaskNum(info.getTaskNum());
        orderInfo.setExtstr(info.getExtstr());
        return orderInfo;
    }

    /**
     * Never returns null: for a null RoleInfo it returns a new XCRoleInfo with no setter called.
     * createOrderInfo, createGameInfo, enterUserCenter and showRedPackets rely on this to pass a
     * role object even when the caller gave none.
     */
    private XCRoleInfo createRoleInfo(RoleInfo info) {
        XCRoleInfo roleInfo = new XCRoleInfo();
        if (info == null) {
            return roleInfo;
        }
        // Eleven values are copied one by one; getProperties is passed through as returned.
        roleInfo.setRoleId(info.getRoleId());
        roleInfo.setRoleName(info.getRoleName());
        roleInfo.setServerId(info.getServerId());
        roleInfo.setServerName(info.getServerName());
        roleInfo.setRoleLevel(info.getRoleLevel());
        roleInfo.setRoleVipLevel(info.getRoleVipLevel());
        roleInfo.setRoleCreateTime(info.getRoleCreateTime());
        roleInfo.setProperties(info.getProperties());
        roleInfo.setCombatValue(info.getCombatValue());
        roleInfo.setGameResVersion(info.getGameResVersion());
        roleInfo.setGameVersion(info.getGameVersion());
        return roleInfo;
    }

    /**
     * Nothing is returned or called back here.
     */
    @Override
    public void logout(Activity activity) {
        log("logout: activity: " + activity);
        XCSDKManager.getInstance().logout(activity);
    }


    @Override
    public void reportGameInfo(Activity activity, GameInfo info) {
        log("reportGameInfo: activity: " + activity + ", info: " + info);
        // info may be null, since createGameInfo turns null into an empty XCGameInfo.
        XCSDKManager.getInstance().reportGameInfo(activity, createGameInfo(info));
    }

    /**
     * For null input it returns an empty XCGameInfo. Otherwise it copies eventType and extend and
     * converts the role, so a report with a null role still carries an empty role object.
     */
    private XCGameInfo createGameInfo(GameInfo info) {
        XCGameInfo gameInfo = new XCGameInfo();
        if (info == null) {
            return gameInfo;
        }
        gameInfo.setEventType(info.getEventType());
        gameInfo.setExtend(info.getExtend());
        gameInfo.setRoleInfo(createRoleInfo(info.getRoleInfo()));
        return gameInfo;
    }

    @Override
    public void enterUserCenter(Activity activity, RoleInfo info) {
        log("enterUserCenter: activity: " + activity + ", info: " + info);
        // A null RoleInfo reaches XCSDKManager as an empty XCRoleInfo, not null.
        XCSDKManager.getInstance().enterUserCenter(activity, createRoleInfo(info));
    }

    @Override
    public void exit(Activity activity, final ExitCallback callback) {
        log("exit: activity: " + activity + ", callback: " + callback);
        // Either of two outcomes is relayed: onShowExitDialog or onExitGame. Both carry no data.
        XCSDKManager.getInstance().exit(activity, new XCExitCallback() {
            @Override
            public void onShowExitDialog() {
                if (callback != null) {
                    callback.onShowExitDialog();
                }
            }

            @Override
            public void onExitGame() {
                if (callback != null) {
                    callback.onExitGame();
                }
            }
        });
    }

    @Override
    public void releaseSDK(Activity activity) {
        log("releaseSDK: activity: " + activity);
        // Forwards directly with no callback.
        XCSDKManager.getInstance().releaseSDK(activity);
    }

    @Override
    @Deprecated
    public String getAppId() {
        // Read straight from XCSDKManager on every call; this class caches nothing, so the value
        // is whatever XCSDKManager currently holds.
        return XCSDKManager.getInstance().getAppId();
    }

    @Override
    @Deprecated
    public String getChannelId() {
        return XCSDKManager.getInstance().getChannelId();
    }

    @Override
    @Deprecated
    public String getAreaId() {
        return XCSDKManager.getInstance().getAreaId();
    }

    @Override
    @Deprecated
    public String getSdkUniqueId() {
        return XCSDKManager.getInstance().getSdkUniqueId();
    }

    @Override
    public String getOAID() {
        // Passes XCSDKManager's value through unchanged, with no logging.
        return XCSDKManager.getInstance().getOAID();
    }


    @Override
    public boolean isSwitchAccountSupported(Context context) {
        // This capability check and the next one pass the Context straight through with no
        // Activity cast, unlike the lifecycle hooks below.
        return XCSDKManager.getInstance().isSwitchAccountSupported(context);
    }

    @Override
    public boolean isUserCenterSupported(Context context) {
        return XCSDKManager.getInstance().isUserCenterSupported(context);
    }

    @Override
    public DataInfo getDataInfo() {
        // Never returns null to the caller: createDataInfo replaces a null XCDataInfo with an
        // empty DataInfo.
        XCDataInfo dataInfo = XCSDKManager.getInstance().getDataInfo();
        return createDataInfo(dataInfo);
    }

    /**
     * A null input yields a DataInfo with no setter called. Otherwise seven values are copied,
     * including getSc, getExtc and getDid as they stand.
     */
    private DataInfo createDataInfo(XCDataInfo dataInfo) {
        DataInfo info = new DataInfo();
        if (dataInfo == null) {
            return info;
        }
        info.setAppId(dataInfo.getAppId());
        info.setChannelId(dataInfo.getChannelId());
        info.setSc(dataInfo.getSc());
        info.setExtc(dataInfo.getExtc());
        info.setBiz(dataInfo.getBiz());
        info.setDid(dataInfo.getDid());
        info.setUaPlatType(dataInfo.getUaPlatType());
        return info;
    }

    @Override
    public void onCreate(Context context) {
        // SDKUtils.init runs first, so it is set up before log() queries XCSDKManager and before
        // XCSDKManager.onCreate sees the activity.
        SDKUtils.init(context);
        log("onCreate: ctx: " + context);
        // context must be an Activity: the cast throws ClassCastException otherwise. Each
        // Context-typed lifecycle hook below has the same requirement.
        XCSDKManager.getInstance().onCreate((Activity) context);
    }

    @Override
    public void onStart(Context context) {
        log("onStart: ctx: " + context);
        // onStart, onRestart, onResume, onPause, onStop and onDestroy each log and forward to the
        // same-named XCSDKManager method with nothing else in between.
        XCSDKManager.getInstance().onStart((Activity) context);
    }

    @Override
    public void onRestart(Context context) {
        log("onRestart: ctx: " + context);
        XCSDKManager.getInstance().onRestart((Activity) context);
    }

    @Override
    public void onResume(Context context) {
        log("onResume: ctx: " + context);
        XCSDKManager.getInstance().onResume((Activity) context);
    }

    @Override
    public void onPause(Context context) {
        log("onPause: ctx: " + context);
        XCSDKManager.getInstance().onPause((Activity) context);
    }

    @Override
    public void onStop(Context context) {
        log("onStop: ctx: " + context);
        XCSDKManager.getInstance().onStop((Activity) context);
    }

    @Override
    public void onDestroy(Context context) {
        log("onDestroy: ctx: " + context);
        XCSDKManager.getInstance().onDestroy((Activity) context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        log("onNewIntent: ctx: " + context + ", intent: " + intent);
        // The intent is forwarded as received, including when it is null.
        XCSDKManager.getInstance().onNewIntent((Activity) context, intent);

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        log("onWindowFocusChanged: activity: " + activity + ", hasFocus: " + hasFocus);
        // This hook and the ones after it take an Activity directly, so no cast is involved.
        XCSDKManager.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult: activity: " + activity + ", requestCode: " + requestCode + ", resultCode: " + resultCode + ", intent: " + data);
        // No filtering by requestCode or resultCode: every result this method receives is
        // forwarded.
        XCSDKManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult: activity: " + activity + ", requestCode: " + requestCode + ", permissions: " + permissions + ", grantResults: " + grantResults);
        // Forwarded unchanged; the permission and result arrays go to XCSDKManager as the same
        // objects.
        XCSDKManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // outState.toString() is evaluated while the log message is built, before log() checks
        // isCpChannel. So outState must be non-null even when logging is off.
        log("onSaveInstanceState activity： " + activity + "outState:" + outState.toString());
        XCSDKManager.getInstance().onSaveInstanceState(activity, outState);
    }

    @Override
    public void onBackPressed(Activity activity) {
        log("onBackPressed activity： " + activity);
        XCSDKManager.getInstance().onBackPressed(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // As in onSaveInstanceState, newConfig must be non-null because its toString() runs while
        // the log message is built.
        log("onConfigurationChanged activity： " + activity + "newConfig:" + newConfig.toString());
        XCSDKManager.getInstance().onConfigurationChanged(activity, newConfig);
    }


    @Override
    public void commonApi1(Object... objects) {
        log("commonApi1: objects: " + objects);
        // The caller supplies no context here; XCSDKManager's own getContext() is passed back to
        // it, so this relies on XCSDKManager already holding one. commonApi2 works the same way.
        XCSDKManager.getInstance().commonApi1(XCSDKManager.getInstance().getContext(), objects);
    }

    @Override
    public void commonApi2(Object... objects) {
        log("commonApi2: objects: " + objects);
        XCSDKManager.getInstance().commonApi2(XCSDKManager.getInstance().getContext(), objects);
    }

    @Override
    public Object commonApi3(Context context, Object... objects) {
        log("commonApi3: ctx: " + context + ", objects: " + objects);
        // XCSDKManager's return value is handed back unchanged, with no conversion.
        return XCSDKManager.getInstance().commonApi3(context, objects);
    }

    @Override
    public void commonApi4(Context context, SimpleCallback callback, Object... objects) {
        log("commonApi4: ctx: " + context + ", callback: " + callback + ", objects: " + objects);
        // The caller's SimpleCallback is wrapped in an XCSimpleCallback typed to Object, so data
        // passes through without a cast or conversion.
        XCSDKManager.getInstance().commonApi4(context, new XCSimpleCallback<Object>() {
            @Override
            public void callback(Object data) {
                if (callback != null) {
                    callback.callback(data);
                }
            }
        }, objects);
    }

    @Override
    public Object commonApi5(Context context, Object... objects) {
        log("commonApi5: ctx: " + context + ", objects: " + objects);
        return XCSDKManager.getInstance().commonApi5(context, objects);
    }

    @Override
    public void commonApi6(Context context, final Callback callback, Object... objects) {
        log("commonApi6: ctx: " + context + ", callback: " + callback + ", objects: " + objects);
        // Unlike the other error relays, failures are not wrapped in ErrorInfo; the code and
        // message go to Callback.onFail as two separate arguments.
        XCSDKManager.getInstance().commonApi6(context, new XCCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void onError(XCError error) {
                if (callback != null) {
                    callback.onFail(error.getErrorCode(), error.getErrorMsg());
                }
            }
        }, objects);
    }

    @Override
    public void showRedPackets(Activity activity, RoleInfo info) {
        log("showRedPackets: activity: " + activity + ", info: " + info);
        // The role goes through createRoleInfo, so a null RoleInfo arrives as an empty XCRoleInfo.
        XCSDKManager.getInstance().showRedPackets(activity, createRoleInfo(info));
    }

    @Override
    public void requestPermission(Activity activity, PermissionOps ops, final IPermissionRequestCallback callback) {
        log("requestPermission: activity: " + activity + ", ops: " + ops + ", callback: " + callback);
        // The XC callback interface is written fully qualified because the public
        // IPermissionRequestCallback import uses the same simple name. The permission name and
        // grant flag are relayed unchanged.
        XCSDKManager.getInstance().requestPermission(activity, createPermissionOps(ops), new com.dralavex.sdk.util.permission.IPermissionRequestCallback() {
            @Override
            public void onFinished(String permission, boolean granted) {
                if (callback != null) {
                    callback.onFinished(permission, granted);
                }
            }
        });
    }

    @Override
    public void requestPermissions(Activity activity, List<PermissionOps> opsList, final IMultiplePermissionsRequestCallback callback) {
        log("requestPermissions: activity: " + activity + ", opsList: " + opsList + ", callback: " + callback);
        // Same naming clash as in requestPermission, so the fully qualified XC interface is used.
        XCSDKManager.getInstance().requestPermissions(activity, createPermissionOpsList(opsList), new com.dralavex.sdk.util.permission.IMultiplePermissionsRequestCallback() {
            @Override
            public void onFinished(List<XCPermissionResult> xcResultList) {
                if (callback != null) {
                    // The caller always receives a list, never null: a null or empty XC result
                    // list becomes an empty list.
                    callback.onFinished(createPermissionResultList(xcResultList));
                }
            }
        });
    }

    @Override
    public boolean isPermissionGranted(Context context, String permission) {
        // Passed straight through without logging or conversion.
        return XCSDKManager.getInstance().isPermissionGranted(context, permission);
    }

    /**
     * Builds XCPermissionOps from six PermissionOps values in positional order, so swapping
     * arguments here would silently mix up tips and flags. ops must be non-null.
     */
    private XCPermissionOps createPermissionOps(PermissionOps ops) {
        return new XCPermissionOps(ops.getPermission(), ops.getBeforeRequestTips(),
                ops.getRationaleTips(), ops.getMissingTips(),
                ops.isNecessary(), ops.isForceRequest());
    }

    /**
     * Returns a new list with one PermissionResult per XC result, in the same order. For example,
     * results for two permissions, granted and denied, become two PermissionResult entries with
     * the same names and flags. Null or empty input gives an empty list.
     */
    private List<PermissionResult> createPermissionResultList(List<XCPermissionResult> xcResultList) {
        List<PermissionResult> results = new ArrayList<>();
        if (xcResultList == null || xcResultList.isEmpty()) {
            return results;
        }

        for (XCPermissionResult xcResult : xcResultList) {
            results.add(new PermissionResult(xcResult.getPermission(), xcResult.isGranted()));
        }

        return results;
    }

    /**
     * Null or empty input gives an empty list, so XCSDKManager never receives null. Three ops give
     * three XCPermissionOps in the same order. A null element inside the list reaches
     * createPermissionOps and throws there.
     */
    private List<XCPermissionOps> createPermissionOpsList(List<PermissionOps> opsList) {
        List<XCPermissionOps> xcOpsList = new ArrayList<>();
        if (opsList == null || opsList.isEmpty()) {
            return xcOpsList;
        }

        for (PermissionOps ops : opsList) {
            xcOpsList.add(createPermissionOps(ops));
        }

        return xcOpsList;
    }

    @Override
    public void reportBDCustomEvent(Context context, String eventName, Map<String, Object> eventData) {
        log("reportBDCustomEvent: ctx: " + context + ", eventName: " + eventName + ", params: " + eventData);
        // The event name and map are passed as received, without copying or validation.
        XCSDKManager.getInstance().reportBDCustomEvent(context, eventName, eventData);
    }


    @Override
    @Deprecated
    public boolean isRewardedAdLoaded(Context context, String key) {
        // Deprecated key-based check, forwarded directly without logging.
        return XCSDKManager.getInstance().isRewardedAdLoaded(context, key);
    }

    /**
     * Deprecated show path: RewardVideoListener events (loaded, load failed, play finished, play
     * failed, skipped) are relayed one-to-one. Errors arrive as plain message strings, not
     * ErrorInfo.
     */
    @Override
    @Deprecated
    public void showRewardedAd(Activity activity, RewardVideoConfig config, final RewardVideoListener rewardVideoListener) {
        log("showRewardedAd: activity: " + activity + ", RewardVideoConfig: " + config + ", listener: " + rewardVideoListener);
        // config must be non-null: createRewardVideoConfig reads its getters directly.
        XCSDKManager.getInstance().showRewardedAd(activity, createRewardVideoConfig(config), new XCRewardVideoListener() {
            @Override
            public void onLoaded() {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onLoaded();
                }
            }

            @Override
            public void onLoadFailed(String errMsg) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onLoadFailed(errMsg);
                }
            }

            @Override
            public void onPlayFinished(XCRewardVideoResult xcRewardVideoResult) {
                if (rewardVideoListener != null) {
                    // createRewardVideoResult returns null for a null XC result, so the listener's
                    // onPlayFinished can receive null.
                    rewardVideoListener.onPlayFinished(createRewardVideoResult(xcRewardVideoResult));
                }
            }

            @Override
            public void onPlayFailed(String errMsg) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onPlayFailed(errMsg);
                }
            }

            @Override
            public void onSkipped() {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onSkipped();
                }
            }
        });
    }

    /**
     * Uses the same listener mapping and config conversion as the deprecated showRewardedAd; only
     * the XCSDKManager method called differs.
     */
    @Override
    @Deprecated
    public void loadRewardedAd(Activity activity, RewardVideoConfig config, final RewardVideoListener rewardVideoListener) {
        log("loadRewardedAd: activity: " + activity + ", RewardVideoConfig: " + config + ", listener: " + rewardVideoListener);
        XCSDKManager.getInstance().loadRewardedAd(activity, createRewardVideoConfig(config), new XCRewardVideoListener() {
            @Override
            public void onLoaded() {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onLoaded();
                }
            }

            @Override
            public void onLoadFailed(String errMsg) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onLoadFailed(errMsg);
                }
            }

            @Override
            public void onPlayFinished(XCRewardVideoResult xcRewardVideoResult) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onPlayFinished(createRewardVideoResult(xcRewardVideoResult));
                }
            }

            @Override
            public void onPlayFailed(String errMsg) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onPlayFailed(errMsg);
                }
            }

            @Override
            public void onSkipped() {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onSkipped();
                }
            }
        });
    }

    /**
     * Current show path: errors are converted to ErrorInfo through createErrorInfo, and play data
     * goes through createRewardVideoData. info must be non-null.
     */
    @Override
    public void showRewardedAd(Activity activity, RewardVideoInfo info, final RewardVideoCallback rewardVideoCallback) {
        log("showRewardedAd: activity: " + activity + ", RewardVideoInfo: " + info + ", callback: " + rewardVideoCallback);
        XCSDKManager.getInstance().showRewardedAd(activity, createRewardVideoInfo(info), new XCRewardVideoCallback() {
            @Override
            public void onRewardedAdLoaded() {
                if (rewardVideoCallback != null) {
                    rewardVideoCallback.onRewardedAdLoaded();
                }
            }

            @Override
            public void onRewardedAdLoadFailed(XCError error) {
                if (rewardVideoCallback != null) {
                    rewardVideoCallback.onRewardedAdLoadFailed(createErrorInfo(error));
                }
            }

            @Override
            public void onRewardedAdPlayFinished(XCRewardVideoData xcRewardVideoData) {
                if (rewardVideoCallback != null) {
                    // createRewardVideoData maps a null XC value to null, so
                    // onRewardedAdPlayFinished may receive null.
                    rewardVideoCallback.onRewardedAdPlayFinished(createRewardVideoData(xcRewardVideoData));
                }
            }

            @Override
            public void onRewardedAdPlayFailed(XCError error) {
                if (rewardVideoCallback != null) {
                    rewardVideoCallback.onRewardedAdPlayFailed(createErrorInfo(error));
                }
            }

            @Override
            public void onRewardedAdSkipped() {
                if (rewardVideoCallback != null) {
                    rewardVideoCallback.onRewardedAdSkipped();
                }
            }
        });
    }

    @Override
    public void loadRewardedAd(Activity activity, RewardVideoInfo info, final RewardVideoCallback rewardVideoCallback) {
        log("loadRewardedAd: activity: " + activity + ", RewardVideoInfo: " + info + ", callback: " + rewardVideoCallback);
        // Identical relay mapping to the RewardVideoInfo showRewardedAd above; only the
        // XCSDKManager method differs.
        XCSDKManager.getInstance().loadRewardedAd(activity, createRewardVideoInfo(info), new XCRewardVideoCallback() {
            @Override
            public void onRewardedAdLoaded() {
                if (rewardVideoCallback != null) {
                    rewardVideoCallback.onRewardedAdLoaded();
                }
            }

            @Override
            public void onRewardedAdLoadFailed(XCError error) {
                if (rewardVideoCallback != null) {
                    rewardVideoCallback.onRewardedAdLoadFailed(createErrorInfo(error));
                }
            }

            @Override
            public void onRewardedAdPlayFinished(XCRewardVideoData xcRewardVideoData) {
                if (rewardVideoCallback != null) {
                    rewardVideoCallback.onRewardedAdPlayFinished(createRewardVideoData(xcRewardVideoData));
                }
            }

            @Override
            public void onRewardedAdPlayFailed(XCError error) {
                if (rewardVideoCallback != null) {
                    rewardVideoCallback.onRewardedAdPlayFailed(createErrorInfo(error));
                }
            }

            @Override
            public void onRewardedAdSkipped() {
                if (rewardVideoCallback != null) {
                    rewardVideoCallback.onRewardedAdSkipped();
                }
            }
        });
    }

    /**
     * Unlike the role, game and data converters, this returns null for null input rather than an
     * empty object. Otherwise it copies key, reward name, reward amount and the reward-verify
     * flag.
     */
    private RewardVideoResult createRewardVideoResult(XCRewardVideoResult xcRewardVideoResult) {
        if (xcRewardVideoResult != null) {
            return new RewardVideoResult(xcRewardVideoResult.getKey(),
                    xcRewardVideoResult.getRewardName(),
                    xcRewardVideoResult.getRewardAmount(),
                    xcRewardVideoResult.isRewardVerify());
        }
        return null;
    }

    /**
     * Builds the XC config through its Builder from three values: key, openId and showWhenLoaded.
     */
    private XCRewardVideoConfig createRewardVideoConfig(RewardVideoConfig config) {
        XCRewardVideoConfig.Builder builder = new XCRewardVideoConfig.Builder();
        builder.setKey(config.getKey());
        builder.setOpenId(config.getOpenId());
        builder.setShowWhenLoaded(config.isShowWhenLoaded());
        return builder.build();
    }

    /**
     * Builds the XC info through its Builder from three values: ad type, ad unit id and ad scene
     * tag.
     */
    private XCRewardVideoInfo createRewardVideoInfo(RewardVideoInfo info) {
        XCRewardVideoInfo.Builder builder = new XCRewardVideoInfo.Builder();
        builder.setAdType(info.getAdType());
        builder.setAdUnitId(info.getAdUnitId());
        builder.setAdSceneTag(info.getAdSceneTag());
        return builder.build();
    }

    /**
     * Null input gives null; otherwise only the ad unit id and scene tag are carried over.
     */
    private RewardVideoData createRewardVideoData(XCRewardVideoData xcRewardVideoData) {
        if (xcRewardVideoData != null) {
            return new RewardVideoData(xcRewardVideoData.getAdUnitId(), xcRewardVideoData.getAdSceneTag());
        }
        return null;
    }

    @Override
    public void checkPrivacy(final SimpleCallback<Boolean> callback) {
        // No logging on this path; the Boolean result is relayed as received, so callers may need
        // to handle a null value.
        XCSDKManager.getInstance().checkPrivacy(new XCSimpleCallback<Boolean>() {
            @Override
            public void callback(Boolean ret) {
                if (callback != null) {
                    callback.callback(ret);
                }
            }
        });
    }

    /**
     * Writes at warn level, and only when XCSDKManager.isCpChannel() is true, checked again on
     * every call. Callers build the message string before this check, so that cost is paid even
     * when nothing is logged.
     */
    private void log(String msg) {
        if (XCSDKManager.getInstance().isCpChannel()) {
            Log.w(TAG, msg);
        }
    }

    public void setDevelopmentEnv(boolean isDebug) {
        XCSDKManager.getInstance().setDevelopmentEnv(isDebug);
    }

    @Override
    public int getSDKVersionCode() {
        // Returns a fixed constant from this class rather than a value queried from XCSDKManager.
        return 100501;
    }
}
