/*
 * Adapts the reporting interface to the OneTrack SDK; only custom events with a map and
 * network-quality monitoring are actually sent. The other report methods just log that they were
 * called. init builds a OneTrack instance in SDK mode on the ReportSDK application and stores it
 * in mTrack, the state shared by reportCustom, trackServiceQualityEvent and the consent switch, so
 * init has to run before them. Because the configuration turns on a custom privacy policy,
 * setCustomPrivacyPolicyAccepted passes the user's consent on to that instance. A single shared
 * object is reached through getInstance.
 */
package com.peldadex.sdk.impl;

import android.content.Context;
import android.util.Log;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OTUtil;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.ServiceQualityEvent;
import com.peldadex.sdk.IReporter;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.bean.MonitorBean;

import java.util.Map;

import org.json.JSONObject;

/**
 * OneTrack reporter implement.
 */
public class OneReporter implements IReporter {

    private static final String TAG = "ReportSDK";

    /**
     * Null until init runs. reportCustom with a map calls it directly, while the consent and
     * quality-event paths skip their work when it is null.
     */
    private OneTrack mTrack;

    /**
     * Fixed channel and app id written into the OneTrack configuration in init; the parameters
     * passed to init do not change them.
     */
    public static final String ONETRACK_CHANNEL = "default";
    public static final String ONETRACK_ID = "31000000090";

    /**
     * Creates the shared instance lazily. The check and the creation both run while holding the
     * class lock, so concurrent first callers all receive the same object.
     */
    public static OneReporter getInstance() {
        synchronized (OneReporter.class) {
            if (mInstance == null) {
                synchronized (OneReporter.class) {
                    mInstance = new OneReporter();
                }
            }
        }
        return mInstance;
    }

    private static OneReporter mInstance;


    @Override
    public String getDistinctId() {
        Log.d(TAG, "OneReporter call getDistinctId");
        return "";
    }

    @Override
    public void init(Context context, String reportAppId, String reportAppKey, String env) {
        Log.d(TAG, "OneReporter call init with params-->" + reportAppId);
        Log.d(TAG, "OneReporter call init with params-->" + reportAppKey);
        Log.d(TAG, "OneReporter call init with params-->" + env);
        boolean isGlobal = ReportSDK.getInstance().getConfigs().isGlobalApp();
        Log.d(TAG, "OneReporter call init with params-->" + isGlobal);
        // Custom privacy policy mode is switched on here, which is why consent is supplied
        // separately through setCustomPrivacyPolicyAccepted.
        Configuration configuration = new Configuration.Builder().setAppId(ONETRACK_ID).setChannel(ONETRACK_CHANNEL).setMode(OneTrack.Mode.SDK)//选择SDK模式
                .setInternational(isGlobal)
                .setUseCustomPrivacyPolicy(true)
                .setExceptionCatcherEnable(true)
                .build();
        // The instance returned here replaces any earlier one, so calling init again rebinds every
        // later track call.
        mTrack = OneTrack.createInstance(ReportSDK.getInstance().getApplication(), configuration);
        OneTrack.setDisable(false);//直接开启sdk
    }

    @Override
    public void reportActivate(String udid, Map<String, Object> extra) {
        Log.d(TAG, "OneReporter call reportActivate");
    }

    @Override
    public void reportCustom(String action, Map<String, Object> params) {

        // params must be non-null, because toString is called on it for the log before anything is
        // tracked.
        Log.d(TAG, "OneReporter call reportCustom -->" + params.toString());
        mTrack.track(action, params);
    }

    @Override
    public void reportCustom(String action, JSONObject params) {
        // Only logs the payload; nothing is passed to OneTrack on this path.
        Log.d(TAG, "OneReporter call reportCustom -->" + params.toString());

    }

    @Override
    public void reportCustom(Map<String, Object> params) {
        Log.d(TAG, "OneReporter call reportCustom 3");
    }

    @Override
    public void reportLogin(String userId, boolean result, Map<String, Object> extra) {
        Log.d(TAG, "OneReporter call reportLogin");
    }

    @Override
    public void reportMonitor(boolean netState, MonitorBean monitorBean) {
        // netState is ignored; every monitor bean is converted and sent as a service-quality
        // event.
        trackServiceQualityEvent(monitorBean);
    }

    @Override
    public void reportPurchase(String productType, String productName, String productId, int amount, String channel, String currency, int money, String orderId, boolean result, Map<String, Object> extra) {
        Log.d(TAG, "OneReporter call reportPurchase");
    }

    @Override
    public void reportQuit() {
        Log.d(TAG, "OneReporter call reportQuit");
    }

    @Override
    public void reportRegister(String method, boolean result, Map<String, Object> extra) {
        Log.d(TAG, "OneReporter call reportRegister");
    }

    /**
     * If init has not run yet, the consent is dropped rather than stored, so it has to be sent
     * again once init has run.
     */
    public void setCustomPrivacyPolicyAccepted(boolean isPermissionAllowed) {
        if (null != mTrack) {
            mTrack.setCustomPrivacyPolicyAccepted(isPermissionAllowed);
        }
    }

    /**
     * Maps the bean onto OneTrack's quality event. The success flag picks SUCCESS or FAILED, the
     * single ips string becomes a one-element array, and the network type is read from the
     * application at the time of the call. The event is always built, even when it will not be
     * sent.
     */
    public void trackServiceQualityEvent(MonitorBean bean) {
        Log.d(TAG, "OneReporter trackServiceQualityEvent -->" + bean.toString());
        ServiceQualityEvent event = new ServiceQualityEvent.Builder()
                .setResultType(bean.isSuccess() ? ServiceQualityEvent.ResultType.SUCCESS : ServiceQualityEvent.ResultType.FAILED)
                //网络请求库， 如okhttp，
                .setNetSdkVersion(bean.getNetSdkVersion())
                .setExceptionTag(bean.getExceptionTag())           //网络交互失败的类型， 如xmsf错误， http错误，
                .setResponseCode(bean.getResponseCode())               //网络交互失败的错误码， exceptionTag类型下的错误码,
                .setStatusCode(bean.getStatusCode())                //http错误码
                .setRequestTimestamp(bean.getRequestTime())          //请求时间

                .setScheme(bean.getScheme())
                .setHost(bean.getHost())
                .setPort(bean.getPort())
                .setPath(bean.getPath())
                .setIps(new String[]{bean.getIps()})

                .setDnsLookupTime(bean.getDnsLookupTime())
                .setTcpConnectTime(bean.getTcpConnectTime())
                .setHandshakeTime(bean.getHandshakeTime())
                .setRequestDataSendTime(bean.getRequestDataSendTime())
                .setReceiveFirstByteTime(bean.getReceiveFirstByteTime())   //接受第一个字节的时间
                .setReceiveAllByteTime(bean.getReceiveAllByteTime())    //接受完毕时间
                .setDuration(bean.getDuration())              //总时长
                .setExtraParams(bean.getExtraParams())
                .setRequestNetType(OTUtil.getNetWorkType(ReportSDK.getInstance().getApplication())).build();//网络类型
        // Without init the built event is simply discarded; there is no queue.
        if (null != mTrack) {
            mTrack.trackServiceQualityEvent(event);
        }
    }

    @Override
    public void updateGameUserInfo(String u8UserId, String gameRoleId, String gameServerId) {
        Log.d(TAG, "OneReporter call updateGameUserInfo");
    }

}
