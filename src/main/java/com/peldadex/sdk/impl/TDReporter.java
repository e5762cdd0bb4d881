/*
 * Sends analytics to the ThinkingAnalytics SDK through a regional endpoint chosen from ReportSDK's
 * configs. init must succeed before anything is sent: it requires a TD id and recorded privacy
 * consent, creates the SDK instance with auto tracking, and sets isInit, and until then every
 * sending method returns early. Custom events take two shapes. The action-and-map form nests an
 * enriched copy of the map inside one fixed event named onetrack_whole_data, while the map-only
 * form sends under the map's own event name with base device fields added. reportMonitor reuses
 * the first form, and updateGameUserInfo logs the user in by role id and stores the u8 user id as
 * a user property.
 */
package com.peldadex.sdk.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.peldadex.sdk.IReporter;
import com.peldadex.sdk.ReportConfigs;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.bean.MonitorBean;
import com.peldadex.sdk.utils.DeUtils;
import com.peldadex.sdk.utils.RSession;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ThinkingData reporter implement.
 */
public class TDReporter implements IReporter {

    private static final String TAG = "ReportSDK";
    /**
     * Endpoints chosen in init by the configured data region. CN, IN, EU and RU map to their own
     * constant, and any other region falls back to TD_T_SG.
     */
    private static final String TD_T_IN = "https://td-in.example";//印度
    private static final String TD_T_EU = "https://td-eu.example";//欧洲
    private static final String TD_T_SG = "https://td-sg.example";//新加坡
    private static final String TD_T_RU = "https://td-ru.example";//俄罗斯

    private static final String TD_T_CN = "https://td-cn.example";//国内

    /**
     * Created in init. Together with isInit it guards every method that sends data.
     */
    private ThinkingAnalyticsSDK mAnalyticsIns;
    private boolean isInit = false;
    /**
     * Set from configs in init and then sent as appid inside every action-and-map event.
     */
    private String tdAppid;
    /**
     * Set only when init selects the CN endpoint; while true, the reflective session-parameter
     * step at the end of init is skipped.
     */
    private boolean isCn = false;

    /**
     * 将数据包装成 event_name、tip、properties 的格式
     */
    private static JSONObject completedParams(JSONObject params) {
        // The base device fields come first. Then event and tip are copied from params, and params
        // itself is nested whole under properties. optString returns an empty string for a missing
        // key: a map built by toJsonData always has event but has tip only if the caller supplied
        // one, so tip is often empty.
        JSONObject paramObject = createBaseParams();

        try {
            String event = params.optString("event");
            String tip = params.optString("tip");

            paramObject.put("event_name", event);
            paramObject.put("tip", tip);
            paramObject.put("properties", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "TDReporter completedParams -> " + paramObject.toString());
        return paramObject;
    }

    /**
     * Gathers device and app fields. A single try covers every put, so an exception stops the
     * remaining puts and the partly filled object is still returned.
     */
    private static JSONObject createBaseParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imei", DeUtils.getImei());
            jsonObject.put("gaid", DeUtils.getGAID());
            jsonObject.put("oaid", DeUtils.sOaid);
            jsonObject.put("mfrs", Build.MANUFACTURER);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("platform", "Android");
            jsonObject.put("build", "" + Build.VERSION.SDK_INT);
            jsonObject.put("os_ver", Build.VERSION.RELEASE);
            jsonObject.put("lang", DeUtils.sLang);
            jsonObject.put("region", DeUtils.sRegion);
            // The network type is read once and written under both the net key and the network
            // key.
            String net = DeUtils.getNetwork();
            jsonObject.put("net", net);
            jsonObject.put("network", net);
            jsonObject.put("appVersion", DeUtils.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String randomIdentify() {
        // nextInt(9) yields 0 to 8, and adding 1 gives an id from onetrack_user_1 to
        // onetrack_user_9.
        return "onetrack_user_" + (new Random().nextInt(9) + 1);
    }

    private static JSONObject toJsonData(String action, Map<String, Object> map) {
        JSONObject jsonData = new JSONObject();
        // A null or empty map returns a bare object, without the device fields and without the
        // completedParams wrapping. reportCustom then sends an empty onetrack_json.
        if (null == map || map.isEmpty()) {
            return jsonData;
        }

        try {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                String key = e.getKey();
                Object value = e.getValue();
                // Null values become empty strings so the key is kept, because JSONObject.put with
                // a null value removes the key instead.
                value = (null == value) ? "" : value;
                jsonData.put(key, value);
            }
            // The map entries are written first, so the fixed keys below overwrite any entry with
            // the same name, such as event or platform. A null action is sent as an empty event.
            action = (null == action) ? "" : action;
            jsonData.put("event", action);
            jsonData.put("IMEI", DeUtils.getImei());
            jsonData.put("gaid", DeUtils.getGAID());
            jsonData.put("oaid", DeUtils.sOaid);
            jsonData.put("net", DeUtils.getNetwork());
            jsonData.put("macaddress", DeUtils.getMac());
            jsonData.put("gamepublish_sdk_ver", ReportSDK.getInstance().getConfigs().getAppVersion());
            jsonData.put("gameid", ReportSDK.getInstance().getConfigs().getAppId());
            jsonData.put("sdk_channelID", String.valueOf(ReportSDK.getInstance().getConfigs().getChannelId()));
            jsonData.put("sdk_subchannelID", String.valueOf(ReportSDK.getInstance().getConfigs().getSubChannelId()));
            jsonData.put("platform", "Android");
            jsonData.put("androidId", DeUtils.getAndroidId());

            // Session identifiers from RSession tie the event to the current sessions.
            jsonData.put("sdk_session_id", RSession.get().getLSession());
            jsonData.put("sdk_temp_id", RSession.get().getASession());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, action "login" with map {a:1} gives base fields, event_name "login", an
        // empty tip, and properties holding a, event and the device and config fields.
        return completedParams(jsonData);
    }

    @Override
    public String getDistinctId() {
        Log.i(TAG, "TDReporter getDistinctId");
        String result = "";
        if (isInit && null != mAnalyticsIns) {
            result = mAnalyticsIns.getDistinctId();
        }
        Log.i(TAG, "TDReporter getDistinctId result:"+result);
        return result;
    }


    @Override
    public void init(Context context, String reportAppId, String reportAppKey, String env) {
        ReportConfigs configs = ReportSDK.getInstance().getConfigs();
        if (null == configs || TextUtils.isEmpty(configs.getTDID())) {
            Log.e(TAG, "ReportConfigs or TDID can not be null!!!");
            return;
        }

        if (!configs.isCustomPrivacyPolicyAccepted()) {
            Log.e(TAG, "privacy must be accepted before init TDReporter!!");
            return;
        }

        // The region must not be null, since a switch on a null String throws. As examples, "EU"
        // selects TD_T_EU, and an unlisted value such as "US" selects TD_T_SG.
        String region = configs.getDataRegion();
        Log.e(TAG, "dataRegion:" + region);
        String serviceUrl;
        switch (region) {
            case "CN":
                isCn = true;
                serviceUrl = TD_T_CN;
                break;
            case "IN":
                serviceUrl = TD_T_IN;
                break;
            case "EU":
                serviceUrl = TD_T_EU;
                break;
            case "RU":
                serviceUrl = TD_T_RU;
                break;
            default:
                serviceUrl = TD_T_SG;
                break;
        }
        tdAppid = configs.getTDID();
        randomIdentify();
        // Builds the SDK configuration from the caller's context, the TD app id and the chosen
        // endpoint.
        TDConfig config = TDConfig.getInstance(context, tdAppid, serviceUrl);
        //创建自动跟踪类型的集合
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        //设置APP安装事件的自动跟踪
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        //设置APP启动事件的自动跟踪
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        //设置APP退出事件的自动跟踪
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        //设置Activity页面浏览事件的自动跟踪
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        //设置Activity控件点击事件的自动跟踪
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
        //设置APP崩溃事件的自动跟踪
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);


        // The shared SDK instance for this config. enableAutoTrack then makes the SDK record the
        // six listed event types on its own.
        mAnalyticsIns = ThinkingAnalyticsSDK.sharedInstance(config);
        //调用自动跟踪功能
        mAnalyticsIns.enableAutoTrack(eventTypeList);
        //exit
        mAnalyticsIns.logout();

        // Set only after the SDK instance exists and auto tracking is on. From this point every
        // report method may send.
        isInit = true;

        Log.i(TAG, "init result:" + isInit);
        Log.e(TAG, "TDReporter getDistinctId->" + mAnalyticsIns.getDistinctId());
        Log.e(TAG, "TDReporter getDeviceId->" + mAnalyticsIns.getDeviceId());
        Log.e(TAG, "ReportConfigs getDeviceRegion->" + configs.getDeviceRegion());
        Log.e(TAG, "ReportConfigs getDataRegion->" + configs.getDataRegion());
        Log.e(TAG, "ReportConfigs getTDID->" + tdAppid);
        // The target class is looked up by name at run time. Any failure to find the class or
        // method, or to invoke it, is caught and only printed, so init still counts as successful.
        if (!isCn) {//国内不适配
            String deviceRegion = configs.getDeviceRegion();
            try {
                //通过反射把地区和distinctId设置为Adjust的会话回调参数
                Class clazz = Class.forName("com.peldadex.sdk.adjust.AdJustManager");
                Object result = clazz.getMethod("getInstance").invoke(clazz);
                Method method = clazz.getMethod("addSessionCallbackParameter", String.class, String.class, String.class);
                method.setAccessible(true);
                // Arguments go in this order: device region, data region, then the SDK's distinct
                // id.
                method.invoke(result, deviceRegion, region, mAnalyticsIns.getDistinctId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void reportActivate(String udid, Map<String, Object> extra) {
    }

    @Override
    public void reportCustom(String action, Map<String, Object> params) {
        // Events that arrive before a successful init are dropped with a log line; they are not
        // queued.
        if (!isInit || null == mAnalyticsIns) {
            Log.e(TAG, "TDReporter is not available!!!");
            return;
        }
        JSONObject jsonData = toJsonData(action, params);
        // Every event on this path is sent under the single name onetrack_whole_data. The TD app
        // id sits at the top level and the enriched data sits under onetrack_json, so the real
        // action appears only inside, as event and event_name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", tdAppid);
            jsonObject.put("onetrack_json", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAnalyticsIns.track("onetrack_whole_data", jsonObject);
    }

    @Override
    public void reportCustom(String action, JSONObject params) {

    }

    @Override
    public void reportCustom(Map<String, Object> params) {
        // Same guard as the other custom-event method: nothing is sent before a successful init.
        if (!isInit || null == mAnalyticsIns) {
            Log.e(TAG, "TDReporter is not available!!!");
            return;
        }
        try {
            // The action stays empty unless the map contains sdk_tmp_event. That entry becomes the
            // event name and is never copied into the properties. A non-String value for it throws
            // ClassCastException, which is caught below, so nothing is sent.
            String action = "";
            JSONObject eventObj = createBaseParams();
            // params must be non-null. Iterating a null map throws NullPointerException, which the
            // catch only prints.
            for (Map.Entry<String, Object> e : params.entrySet()) {
                String key = e.getKey();
                Object value = e.getValue();
                if (TextUtils.equals(key, "sdk_tmp_event")) {
                    action = (String) value;
                } else {
                    value = (null == value) ? "" : value;
                    eventObj.put(key, value);
                }
            }
            // The config fields are added after the map, so they replace map entries with the same
            // keys. The channel ids are converted to strings.
            ReportConfigs configs = ReportSDK.getInstance().getConfigs();
            if (null != configs) {
                eventObj.put("gamepublish_sdk_ver", configs.getAppVersion());
                eventObj.put("gameid", configs.getAppId());
                eventObj.put("sdk_channelID", ""+configs.getChannelId());
                eventObj.put("sdk_subchannelID", ""+configs.getSubChannelId());
            }
            // Session identifiers are added last, after the map and config fields.
            eventObj.put("sdk_session_id", RSession.get().getLSession());
            eventObj.put("sdk_temp_id", RSession.get().getASession());
            mAnalyticsIns.track(action, eventObj);
            Log.i(TAG, "TDReporter reportCustom --> event:"+action+"  eventParams"+ eventObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportLogin(String userId, boolean result, Map<String, Object> extra) {
    }

    @Override
    public void reportMonitor(boolean netState, MonitorBean monitorBean) {
        Log.e(TAG, "TDReporter reportMonitor bean -> "+monitorBean.toString());
        // An empty map stops here. Otherwise the map goes through the action-and-map path, so it
        // arrives as onetrack_whole_data with event ot_service_quality, and it is dropped if init
        // has not run. netState is not used.
        Map<String, Object> map = monitorBean.toMap();
        if (map.isEmpty()) {
            Log.e(TAG, "TDReporter reportMonitor params can not be empty!!!");
            return;
        }

        reportCustom("ot_service_quality", map);
    }

    @Override
    public void reportPurchase(String productType, String productName, String productId, int amount, String channel, String currency, int money, String orderId, boolean result, Map<String, Object> extra) {
    }

    @Override
    public void reportQuit() {
    }

    @Override
    public void reportRegister(String method, boolean result, Map<String, Object> extra) {
    }

    @Override
    public void updateGameUserInfo(String u8UserId, String gameRoleId, String gameServerId) {
        //gameRoleId值上报
        //u8userId上报
        Log.i(TAG, "OneReporter call updateGameUserInfo");
        // Both ids are required; if either is empty, neither the login nor the user property is
        // sent.
        if (TextUtils.isEmpty(u8UserId) || TextUtils.isEmpty(gameRoleId)) {
            Log.e(TAG, "TDReporter params error");
            return;
        }

        if (!isInit || null == mAnalyticsIns) {
            Log.e(TAG, "TDReporter is not available!!!");
            return;
        }
        // The role id, not the u8 user id, becomes the account id in the SDK. The u8 user id is
        // stored only as the user property u8userid.
        mAnalyticsIns.login(gameRoleId);
        try {
            JSONObject properties = new JSONObject();
            properties.put("u8userid", u8UserId);
            mAnalyticsIns.user_set(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
