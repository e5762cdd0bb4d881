// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android), which the registry does
// not serve. It keeps a device id and distinct id of its own (in SharedPreferences), the account
// id set by login, and the events and user properties it is given, in memory; it uploads nothing.
package cn.thinkingdata.android;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH
    }

    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private final String deviceId;
    private final String distinctId;
    private String accountId;
    private final List<AutoTrackEventType> autoTrack = new ArrayList<>();
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final JSONObject userProperties = new JSONObject();

    private ThinkingAnalyticsSDK(TDConfig config) {
        SharedPreferences prefs = config.context.getSharedPreferences("td_stub_" + config.appId, 0);
        if (!prefs.contains("device_id")) {
            prefs.edit().putString("device_id", UUID.randomUUID().toString())
                    .putString("distinct_id", UUID.randomUUID().toString()).commit();
        }
        deviceId = prefs.getString("device_id", "");
        distinctId = prefs.getString("distinct_id", "");
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config.appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, sdk);
        }
        return sdk;
    }

    /**
     * Only stores the list, which nothing here reads; the ThinkingData SDK instead starts
     * recording the chosen app events by itself.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrack.clear();
        autoTrack.addAll(types);
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void logout() {
        this.accountId = null;
    }

    public void user_set(JSONObject properties) {
        try {
            for (java.util.Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                userProperties.put(key, properties.get(key));
            }
        } catch (Exception ignored) {
            // a value that cannot be copied is dropped
        }
    }

    /**
     * The event gets no #time or preset properties here, though ThinkingData adds them to every
     * event it sends.
     */
    public void track(String eventName, JSONObject properties) {
        try {
            JSONObject event = new JSONObject();
            event.put("#event_name", eventName);
            event.put("#distinct_id", distinctId);
            event.put("#account_id", accountId);
            event.put("properties", properties);
            events.add(event);
        } catch (Exception ignored) {
            // not recorded
        }
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccountId() {
        return accountId;
    }

    public List<JSONObject> getEvents() {
        return events;
    }

    public JSONObject getUserProperties() {
        return userProperties;
    }
}
