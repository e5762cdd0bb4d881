/*
 * Adapts an older SDK interface, SdkOfThirdPartner, to the BaseXCChannel contract by forwarding
 * each call to one wrapped instance. Incoming XC objects are copied into the old request types
 * (InitInfo, PayInfo, CollectInfo, BonusConfig). Each old-style listener is wrapped in an
 * anonymous class that converts results back to XC types and skips the call when the XC listener
 * is null. Lifecycle and activity callbacks pass straight through. All state lives in the
 * process-wide singleton from getInstance, whose wrapped SDK is created once in the constructor.
 */
package cn.mibetia.supersdk.channel.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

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
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.util.MathUtil;
import cn.mibetia.supersdk.util.ReflectUtils;

import com.dralavex.sdk.channel.BaseXCChannel;
import com.dralavex.sdk.channel.XCAuthResult;
import com.dralavex.sdk.channel.XCChannelInitConfig;
import com.dralavex.sdk.channel.XCChannelInitListener;
import com.dralavex.sdk.channel.XCChannelLoginListener;
import com.dralavex.sdk.channel.XCChannelPayConfig;
import com.dralavex.sdk.channel.XCChannelPayListener;
import com.dralavex.sdk.channel.XCChannelUserData;
import com.dralavex.sdk.channel.XCChannelUtil;
import com.dralavex.sdk.channel.XCCloudData;
import com.dralavex.sdk.channel.XCCloudDeviceInfo;
import com.dralavex.sdk.entrance.XCBonusConfig;
import com.dralavex.sdk.entrance.XCCallback;
import com.dralavex.sdk.entrance.XCCallback4;
import com.dralavex.sdk.entrance.XCCollectInfo;
import com.dralavex.sdk.entrance.XCError;
import com.dralavex.sdk.entrance.XCExitCallback;
import com.dralavex.sdk.entrance.XCSimpleCallback;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 将旧版SDK的接口适配为xc的BaseXCChannel接口
 */
public class SDKCompatAdapter extends BaseXCChannel {

    /**
     * volatile makes the instance written inside the lock visible to the unsynchronized first
     * check in getInstance.
     */
    private static volatile SDKCompatAdapter instance;
    private final SdkOfThirdPartner mSdk;

    private SDKCompatAdapter() {
        // The wrapped SDK is created by class name through ReflectUtils and cast to
        // SdkOfThirdPartner, so this file holds no compile-time reference to that class. Every
        // forwarding method below dereferences mSdk without a null check.
        mSdk = (SdkOfThirdPartner) ReflectUtils.createInstance("cn.mibetia.supersdk.channel.SuperThirdSdk");
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check inside the lock stops two racing first callers from each constructing one.
     */
    public static SDKCompatAdapter getInstance() {
        if (instance == null) {
            synchronized (SDKCompatAdapter.class) {
                if (instance == null) {
                    instance = new SDKCompatAdapter();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isCPChannel() {
        // True only when the wrapped SDK's partner id, looked up with the base class's context,
        // equals 1055.
        return getChannelId(getContext()) == 1055;
    }

    @Override
    public int getChannelId(Context context) {
        return mSdk.getThirdPartnerId(context);
    }

    @Override
    public String getChannelName(Context context) {
        return mSdk.getThirdPartnerName();
    }

    @Override
    public long getChannelSdkVersionCode(Context context) {
        // The old SDK returns the version code as a string, and MathUtil.stringToLong turns it
        // into the long the XC interface expects.
        return MathUtil.stringToLong(mSdk.getChannelSdkVersionCode());
    }

    @Override
    public String getChannelSdkVersionName(Context context) {
        return mSdk.getChannelSdkVersionName();
    }

    @Override
    public boolean enableSdkBubble(Context context) {
        // Inverted: when the wrapped SDK supports its own floating window this returns false,
        // which disables the XC bubble, and the other way round.
        return !mSdk.isSupportFloat();
    }

    @Override
    public void init(Activity activity, final XCChannelInitConfig config, final XCChannelInitListener listener) {
        // Builds the old InitInfo from the XC config. App id and packet id come from the super
        // ids, debug mode is copied, and ResponseInit.create derives the init response from the
        // same config.
        InitInfo initInfo = new InitInfo();
        initInfo.setAppId(config.getSuperAppId());
        initInfo.setSignKey("");
        initInfo.setPacketId(config.getSuperPacketId());
        initInfo.setDebugMode(config.getDebugMode());
        initInfo.setResponseInit(ResponseInit.create(config));

        // The wrapped SDK's result is passed on unchanged; with a null listener the outcome is
        // ignored rather than treated as an error.
        mSdk.init(activity, initInfo, new SuperInitListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(String message) {
                if (listener != null) {
                    listener.onFail(message);
                }
            }
        });
    }

    @Override
    public void preInit(Activity activity, final XCCallback4<XCCloudData> callback) {
        // Converts the pre-init CloudData with createXCCloudData, so a null CloudData reaches the
        // XC callback as null.
        mSdk.preInit(activity, new Callback4<CloudData>() {
            @Override
            public void onSuccess(CloudData cloudData) {
                if (callback != null) {
                    callback.onSuccess(createXCCloudData(cloudData));
                }
            }

            @Override
            public void onFail(String s) {
                if (callback != null) {
                    callback.onFail(s);
                }
            }

        });
    }

    @Override
    public XCCloudData getCloudData(Activity activity) {
        // Synchronous form of the same conversion; returns null when the wrapped SDK has no cloud
        // data.
        return createXCCloudData(mSdk.getCloudData(activity));
    }

    /**
     * Copies field by field into the XC type. The nested device info goes through
     * createXCCloudDeviceInfo, and runningCloud is passed on as a Boolean that may be null.
     */
    private XCCloudData createXCCloudData(CloudData rawData) {
        if (rawData == null) {
            return null;
        }

        XCCloudData result = new XCCloudData();
        result.setCloudDeviceInfo(createXCCloudDeviceInfo(rawData.getCloudDeviceInfo()));
        result.setOriginalData(rawData.getOriginalData());
        result.setUserPlatform(rawData.getUserPlatform());
        result.setRunningCloud(rawData.isRunningCloud());
        return result;
    }

    /**
     * Null-safe one-to-one copy of all ten device fields; a field added to CloudDeviceInfo must
     * also be copied here or it is lost on the way to XC.
     */
    private XCCloudDeviceInfo createXCCloudDeviceInfo(CloudDeviceInfo rawData) {
        if (rawData == null) {
            return null;
        }

        XCCloudDeviceInfo result = new XCCloudDeviceInfo();
        result.setRes(rawData.getRes());
        result.setDid(rawData.getDid());
        result.setIp(rawData.getIp());
        result.setUa(rawData.getUa());
        result.setOaid(rawData.getOaid());
        result.setAndroid_id(rawData.getAndroid_id());
        result.setClick_id(rawData.getClick_id());
        result.setAd_channel(rawData.getAd_channel());
        result.setIdfa(rawData.getIdfa());
        result.setMsg(rawData.getMsg());

        return result;
    }

    @Override
    public void login(Activity activity, final XCChannelLoginListener listener) {
        // Each of the five login events maps to the XC event of the same name; login success and
        // account switch both convert the SuperLogin with createChannelUserData.
        mSdk.login(activity, new SuperLoginListener() {

            @Override
            public void onLoginSuccess(SuperLogin login) {
                if (listener != null) {
                    listener.onLoginSuccess(createChannelUserData(login));
                }
            }

            @Override
            public void onLoginFail(String message) {
                if (listener != null) {
                    listener.onLoginFail(message);
                }
            }

            @Override
            public void onLoginCancel() {
                if (listener != null) {
                    listener.onLoginCancel();
                }
            }

            @Override
            public void onSwitchAccountSuccess(SuperLogin login) {
                if (listener != null) {
                    listener.onSwitchAccountSuccess(createChannelUserData(login));
                }
            }

            @Override
            public void onNoticeGameToSwitchAccount() {
                if (listener != null) {
                    listener.onNoticeGameToSwitchAccount();
                }
            }
        });
    }

    /**
     * Requires a non-null login, since nothing here checks it. Some fields are renamed on the way:
     * areaId becomes zoneId, jsonExtra becomes extraJson and isTourist becomes guest.
     */
    private XCChannelUserData createChannelUserData(SuperLogin login) {
        XCChannelUserData channelUserData = new XCChannelUserData();
        channelUserData.setOpenId(login.getOpenId());
        channelUserData.setUsername(login.getUsername());
        channelUserData.setToken(login.getToken());
        channelUserData.setZoneId(login.getAreaId());
        channelUserData.setExtraJson(login.getJsonExtra());
        channelUserData.setBirthday(login.getBirthday());
        // The channel UID comes from XCChannelUtil, not from the login object, so it is whatever
        // that utility holds at the moment of conversion.
        channelUserData.setChannelUID(XCChannelUtil.getChannelUid());
        channelUserData.setAuth(login.isAuthenticated());
        channelUserData.setGuest(login.isTourist());
        channelUserData.setNewUser(login.isNewUser());
        channelUserData.setExtendParam(login.getExtendParam());
        return channelUserData;
    }

    @Override
    public void pay(Activity activity, XCChannelPayConfig channelPayConfig,
                    final XCChannelPayListener listener) {
        PayInfo payInfo = createChannelPayInfo(channelPayConfig);
        // The old onComplete maps to XC onFinished; cancel and fail map by name.
        mSdk.pay(activity, payInfo, new SuperPayListener() {
            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onFail(String message) {
                if (listener != null) {
                    listener.onFail(message);
                }
            }
        });
    }

    private PayInfo createChannelPayInfo(XCChannelPayConfig channelPayConfig) {
        PayInfo payInfo = new PayInfo();
        // The price passes through BigDecimal and is narrowed to the float PayInfo takes. For
        // example, 6.00 becomes 6.0f, and digits beyond float precision are rounded.
        payInfo.setPrice(new BigDecimal(channelPayConfig.getPrice()).floatValue());
        payInfo.setProductNumber(channelPayConfig.getQuantity());
        payInfo.setOrder(channelPayConfig.getSdkOrder());
        payInfo.setServerId(channelPayConfig.getServerId());
        payInfo.setProductName(channelPayConfig.getProductName());
        payInfo.setProductId(channelPayConfig.getSdkProductId());
        payInfo.setExtra("");
        payInfo.setSign("");
        // The order number is set after parsing, so it is present even when the channel info could
        // not be parsed and the other four fields fell back to empty strings.
        ResponseOrder responseOrder = parseResponseOrder(channelPayConfig.getChannelInfo());
        responseOrder.setOrder(channelPayConfig.getSdkOrder());
        payInfo.setResponseOrder(responseOrder);
        return payInfo;
    }

    /**
     * Reads url, method, parameter and callback from the channel-info JSON. optString gives an
     * empty string for a missing key, and the catch sets all four to empty strings on any parse
     * error, so a ResponseOrder is always returned and none of these fields is null.
     */
    private ResponseOrder parseResponseOrder(String channelInfo) {
        ResponseOrder responseOrder = new ResponseOrder();
        try {
            JSONObject channelInfoJson = new JSONObject(channelInfo);
            responseOrder.setUrl(channelInfoJson.optString("url"));
            responseOrder.setMethod(channelInfoJson.optString("method"));
            responseOrder.setParameter(channelInfoJson.optString("parameter"));
            responseOrder.setCallback(channelInfoJson.optString("callback"));
        } catch (Exception e) {
            e.printStackTrace();
            responseOrder.setUrl("");
            responseOrder.setMethod("");
            responseOrder.setParameter("");
            responseOrder.setCallback("");
        }
        return responseOrder;
    }

    @Override
    public void collectData(Activity activity, XCCollectInfo collectInfo) {
        // Maps the XC event type to the old dataType. The level arrives as a string and is
        // converted to an int with MathUtil.stringToInt; the other fields are copied unchanged.
        CollectInfo info = new CollectInfo();
        info.setDataType(collectInfo.getEventType());
        info.setServerId(collectInfo.getServerId());
        info.setRoleName(collectInfo.getRoleName());
        info.setServerName(collectInfo.getServerName());
        info.setRoleId(collectInfo.getRoleId());
        info.setRoleLevel(MathUtil.stringToInt(collectInfo.getLevel()));
        info.setExtend(collectInfo.getExtra());
        info.setExtraParams(collectInfo.getExtraParams());
        mSdk.collectData(activity, info);
    }

    @Override
    public boolean isUserCenterAvailable(Context context) {
        return mSdk.isHasPlatform();
    }

    @Override
    public void showUserCenter(Activity activity) {
        mSdk.enterPlatform(activity);
    }

    @Override
    public boolean isSwitchAccountAvailable(Context context) {
        return mSdk.isHasSwitchAccount();
    }

    @Override
    public void switchAccount(Activity activity) {
        mSdk.switchAccount(activity);
    }

    @Override
    public void showExit(Activity activity, final XCExitCallback callback) {
        // showExit drives the old logout call; its two outcomes map to the XC callbacks that show
        // the exit dialog and exit the game.
        mSdk.logout(activity, new SuperLogoutListener() {
            @Override
            public void onGamePopExitDialog() {
                if (callback != null) {
                    callback.onShowExitDialog();
                }
            }

            @Override
            public void onGameExit() {
                if (callback != null) {
                    callback.onExitGame();
                }
            }
        });
    }

    @Override
    public boolean isReadChannelPacketIdFromFile(Context context) {
        return mSdk.isReadChannelPacketIdFromFile(context);
    }

    @Override
    public String getChannelPacketIdFileName(Context context) {
        return mSdk.getChannelPacketIdFileName(context);
    }

    @Override
    public String getChannelPayExtra(Activity activity, XCChannelPayConfig config) {
        // Builds a fresh PayInfo with the same mapping pay uses, so the wrapped SDK sees the same
        // order data in both calls.
        return mSdk.getChannelPayExtra(activity, createChannelPayInfo(config));
    }

    @Override
    public boolean needMoreGameInfo(Context context) {
        // The XC name needMoreGameInfo maps to the old shouldReportRoleLvUp flag.
        return mSdk.shouldReportRoleLvUp();
    }

    @Override
    public boolean isChannelSupportIDAuth(Context context) {
        return mSdk.isChannelSupportIDVerify(context);
    }

    @Override
    public void doChannelIDAuth(Context context, final XCSimpleCallback<XCAuthResult> callback) {
        // The old VerifyResult becomes an XCAuthResult, with channelOpenId copied into channelUID.
        // verifyResult is read without a null check, so the wrapped SDK must pass one.
        mSdk.doChannelIDVerify(context, new SimpleCallback<VerifyResult>() {

            @Override
            public void callback(VerifyResult verifyResult) {
                if (callback != null) {
                    XCAuthResult result = new XCAuthResult();
                    result.setChannelUID(verifyResult.getChannelOpenId());
                    result.setBirthday(verifyResult.getBirthday());
                    result.setAuth(verifyResult.isAuth());
                    callback.callback(result);
                }
            }
        });
    }

    @Override
    public void releaseSDK(Activity activity) {
        // releaseSDK maps to the old exit call.
        mSdk.exit(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        mSdk.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        mSdk.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mSdk.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mSdk.onDestroy(activity);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mSdk.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mSdk.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // The old SDK's focus and activity-result hooks take no Activity, so the activity argument
        // is dropped here and in onActivityResult.
        mSdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public boolean isBonusPointsEnabled(Context context) {
        // Reports bonus points as unavailable whatever the wrapped SDK supports; showBonusPoints
        // still forwards a BonusConfig if it is called directly.
        return false;
    }

    @Override
    public void showBonusPoints(Activity activity, XCBonusConfig xcBonusConfig) {
        BonusConfig bonusConfig = new BonusConfig();
        bonusConfig.setOpenId(xcBonusConfig.getOpenId());
        bonusConfig.setServerId(xcBonusConfig.getServerId());
        bonusConfig.setServerName(xcBonusConfig.getServerName());
        bonusConfig.setRoleId(xcBonusConfig.getRoleId());
        bonusConfig.setRoleName(xcBonusConfig.getRoleName());
        mSdk.showBonusPoints(activity, bonusConfig);
    }

    @Override
    public void commonApi1(Context context, Object... objects) {
        // commonApi1 and commonApi2 forward only the varargs; the context is not passed on.
        mSdk.commonApi1(objects);
    }

    @Override
    public void commonApi2(Context context, Object... objects) {
        mSdk.commonApi2(objects);
    }

    @Override
    public Object commonApi4(Context context, Object... objects) {
        // The numbering differs between the two interfaces: xc commonApi4 forwards to the old
        // commonApi5.
        return mSdk.commonApi5(context, objects);
    }

    @Override
    public Object commonApi3(Context context, Object... objects) {
        return mSdk.commonApi3(context, objects);
    }

    @Override
    public <T> void commonApi5(Context context, final XCSimpleCallback<T> callback, Object... objects) {
        // XC commonApi5 forwards to the old commonApi4, the reverse of the swap in commonApi4
        // above. The callback is wrapped so that a null XC callback is skipped.
        mSdk.commonApi4(context, new SimpleCallback<T>() {
            @Override
            public void callback(T data) {
                if (callback != null) {
                    callback.callback(data);
                }
            }
        }, objects);
    }

    @Override
    public <T> void commonApi6(Context context, final XCCallback<T> callback, Object... objects) {
        // The old Callback is untyped, so onSuccess casts its result to T without a check, and a
        // mismatched type shows up as ClassCastException where the caller uses the value. onFail
        // becomes onError with an XCError holding the code and message.
        mSdk.commonApi6(context, new Callback() {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null) {
                    callback.onSuccess((T) obj);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (callback != null) {
                    callback.onError(new XCError(errorCode, message));
                }
            }
        }, objects);
    }
}
