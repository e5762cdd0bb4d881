/*
 * Collects analytics events from three sources: BaseEntity objects, JSON strings, and plain maps
 * in TD format. It reports them through ReportUtils on one background HandlerThread. init must run
 * first: it stores the application context, initializes Client and resets the default map. Each
 * track call posts a runnable, so events are handled one at a time in call order. The shared
 * mLastTip carries the previous event's tip forward, so view and click events can record which
 * page came before them.
 */
package com.peldadex.sdk.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.ReportConfigs;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.ReportUtils;
import com.peldadex.sdk.bean.BaseEntity;
import com.peldadex.sdk.utils.RSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * SDK核心数据上报组件
 */
public class Analytics {
    private static boolean isDebug = false;
    private static Context mContext;
    /**
     * mLastTip is written by init and inside posted runnables, so after init it is only touched on
     * the Analytics.Track thread; it holds the tip of the last processed event, which may be null
     * or empty.
     */
    private static String mLastTip;//用来判断该次页面曝光或者点击的前一页面
    /**
     * defaultMap is created or cleared by init and seeds every map built by createDefaultMap.
     */
    private static Map<String, Object> defaultMap;

    /**
     * The thread is started in the static initializer so that mHandler has a live looper before
     * any track call posts to it.
     */
    private static HandlerThread sThread = new HandlerThread("Analytics.Track");
    private static Handler mHandler;

    static {
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * 创建默认的map
     *
     * @return Map<String, Object>
     */
    private static Map<String, Object> createDefaultMap() {
        // Default entries are copied first, so the keys put below override any defaults with the
        // same name.
        Map<String, Object> baseMap = new HashMap<>();
        if (defaultMap != null) {
            baseMap.putAll(defaultMap);
        }
        ReportConfigs mConfigs = ReportSDK.getInstance().getConfigs();
        if (mConfigs != null) {
            String clientIP = "";
            // The IP lookup is skipped until the custom privacy policy is accepted; null or empty
            // results become an empty string.
            if (mConfigs.isCustomPrivacyPolicyAccepted()){
                clientIP = IPUtils.getIpAddress(mContext);
            }
            clientIP = TextUtils.isEmpty(clientIP) ? "" : clientIP;
            baseMap.put(AConstants.A_CLIENTIP, clientIP);
            String appId = mConfigs.getAppId();
            appId = TextUtils.isEmpty(appId) ? "" : appId;
            baseMap.put(AConstants.A_GAMEID, appId);
            String version = mConfigs.getAppVersion();
            version = TextUtils.isEmpty(version) ? "" : version;
            baseMap.put(AConstants.A_SDKVER, version);
            String userId = mConfigs.getAppUserId();
            userId = TextUtils.isEmpty(userId) ? "" : userId;
            baseMap.put(AConstants.A_U8USERID, userId);
            baseMap.put(AConstants.A_CHANNELID, mConfigs.getChannelId() + "");
            baseMap.put(AConstants.A_SUBCHANNELID, mConfigs.getSubChannelId() + "");
            // Both branches take the long and temporary session ids from RSession, so these are
            // present even without configs.
            baseMap.put(AConstants.A_SESSIONID, RSession.get().getLSession());//长session
            baseMap.put(AConstants.A_TEMPID, RSession.get().getASession());//临时session
        } else {
            baseMap.put(AConstants.A_CLIENTIP, "");
            baseMap.put(AConstants.A_GAMEID, "");
            baseMap.put(AConstants.A_SDKVER, "");
            baseMap.put(AConstants.A_U8USERID, "");
            baseMap.put(AConstants.A_CHANNELID, "");
            baseMap.put(AConstants.A_SUBCHANNELID, "");
            baseMap.put(AConstants.A_SESSIONID, RSession.get().getLSession());//长session
            baseMap.put(AConstants.A_TEMPID, RSession.get().getASession());//临时session
        }
        return baseMap;
    }

    /**
     * 获取
     *
     * @return Context
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * init, 一定要调用
     */
    public static void init(final Context context) {
        Log.e("ReportSDK", "Analytics call init");
        // The application context is kept instead of the caller's context, so a static field never
        // pins an Activity.
        mContext = context.getApplicationContext();
        Client.init(context.getApplicationContext());
        // A repeated init clears the old defaults in the existing map, then puts back the MAC
        // entry.
        if (defaultMap != null) {
            defaultMap.clear();
        } else {
            defaultMap = new HashMap<>();
        }
        mLastTip = "";
        defaultMap.put(AConstants.A_MACADDRESS, Client.MAC_MD5);
    }

    /**
     * 判断日志是否可以记录
     */
    private static boolean isLogEnable() {
        return ReportSDK.getInstance().getConfigs().isLogEnable();
    }

    /**
     * _Json转map
     */
    private static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> kv = new HashMap<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // opt never returns null for a key taken from keys(), and every value is stored as
            // trimmed text, so the number 5 becomes "5" and nested objects become their JSON text.
            Object v = json.opt(key);
            String value = v.toString().trim();
            kv.put(key, value);
        }
        return kv;
    }

    private static String getAc(String event) {
        String ac = AConstants.T_AC_SDK;
        // Only the "game_behavior" event maps to the game ac value; any other name, including
        // null, keeps the SDK value.
        if (TextUtils.equals(event, EventType.BEHAVIOR.getName())) {
            ac = AConstants.T_AC_GAME;
        }
        return ac;
    }

    /**
     * 打印Map
     *
     * @param event
     * @param beanMap
     */
    private static void printBeautyLog(String event, Map<String, Object> beanMap, String type) {
        if (isLogEnable()) {
            Log.e("ReportSDK", "----------start " + type + " event:" + event + "---------");
            Set<Map.Entry<String, Object>> entrySet = beanMap.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                String key = entry.getKey();
                Object v = entry.getValue();
                // Null values print as empty, so logging never throws on them.
                String value = v != null ? v.toString() : "";
                Log.e("ReportSDK", key + ":" + value);
            }
            Log.e("ReportSDK", "-----------end " + type + " event:" + event + "----------");
        }


    }

    /**
     * 上报数据
     *
     * @param event       事件名称
     * @param eventParams 事件属性数据
     */
    private static void reportEventData(String event, Map<String, Object> eventParams) {
        Log.e("ReportSDK", "Analytics reportEventData start");
        ReportSDK.getInstance().getConfigs().getDataRegion();
        // This named path passes the event separately, while the TD overload below passes only the
        // map.
        ReportUtils.reportCustom(event, eventParams);
    }

    /**
     * 上报数据
     *
     * @param eventParams 事件属性数据
     */
    private static void reportEventData(Map<String, Object> eventParams) {
        Log.e("ReportSDK", "Analytics reportEventData TD start");
        ReportUtils.reportCustom(eventParams);
    }

    /**
     * 上报数据
     *
     * @param baseEntity
     */
    public static void track(final BaseEntity baseEntity) {
        // The null check runs on the caller's thread, so the posted runnable never receives a null
        // entity.
        if (baseEntity == null) {
            Log.e("ReportSDK", "event Entity can not be null!!!");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String event = baseEntity.getEvent();
                    // With a view of page A followed by a click on B, B's refTip becomes A's tip.
                    // Every event, whatever its type, then replaces mLastTip with its own tip.
                    if (TextUtils.equals(event, EventType.VIEW.getName())
                            || TextUtils.equals(event, EventType.CLICK.getName())) {
                        baseEntity.setRefTip(mLastTip);
                    }
                    //刷新为本次的，便于下次作为前一个页面的tip
                    mLastTip = baseEntity.getTip();
                    final Map<String, Object> beanMap = baseEntity.toMap();
                    // If toMap returns null, the event is dropped, but mLastTip has already moved
                    // to this event's tip.
                    if (beanMap == null) {
                        Log.e("ReportSDK", "beanMap is can not be null!!!");
                        return;
                    }
                    beanMap.put(AConstants.A_AC, getAc(event));
                    printBeautyLog(event, beanMap, "LOCAL");
                    reportEventData(event, beanMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报数据
     *
     * @param jsonString 以json格式字符串作为上传参数
     */
    public static void track(final String jsonString) {
        Log.e("ReportSDK", "Analytics track jsonString-->" + jsonString);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Empty input or a missing event name returns before mLastTip changes, so such
                    // calls leave the tip chain untouched.
                    if (TextUtils.isEmpty(jsonString)) return;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    final String event = jsonObject.optString(AConstants.T_EVENT);
                    String refTip = jsonObject.optString(AConstants.T_REF_TIP);
                    String tip = jsonObject.optString(AConstants.T_TIP);
                    if (TextUtils.isEmpty(event)) {
                        return;
                    }
                    jsonObject.remove(AConstants.T_EVENT);
                    if ((TextUtils.equals(event, EventType.VIEW.getName())
                            || TextUtils.equals(event, EventType.CLICK.getName()))
                            && TextUtils.isEmpty(refTip)) {
                        refTip = mLastTip;
                        jsonObject.put(AConstants.T_REF_TIP, refTip);
                    }
                    //刷新为本次的，便于下次作为前一个页面的tip
                    mLastTip = tip;
                    final Map<String, Object> beanMap = jsonToMap(jsonObject);

                    if (beanMap != null) {
                        beanMap.put(AConstants.A_AC, getAc(event));
                        printBeautyLog(event, beanMap, "H5");
                        reportEventData(event, beanMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报数据，使用TD数据格式
     *
     * @param event    事件字符串
     * @param beanMap  需要上传的数据
     */
    public static void track(final String event, final Map<String, Object> beanMap) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The caller's map is modified in place on the background thread, so the
                    // caller must not change or reuse it after calling track.
                    beanMap.put(AConstants.T_SDK_TMP_EVENT, event);
                    // This path always uses the game ac value, whatever the event name.
                    beanMap.put(AConstants.A_AC, AConstants.T_AC_GAME);
                    printBeautyLog(event, beanMap, "LOCAL TD");
                    reportEventData(beanMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
