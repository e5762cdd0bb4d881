// Stand-in for Xiaomi OneTrack analytics (com.xiaomi.onetrack), which no registry serves. It keeps
// the events it is given in memory (getEvents) and uploads nothing.
package com.xiaomi.onetrack;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneTrack {
    public enum Mode {
        APP, SDK
    }

    private static boolean disabled = true;
    private final Configuration configuration;
    private final List<Map<String, Object>> events = new ArrayList<>();
    private boolean privacyAccepted;

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(configuration);
    }

    public static void setDisable(boolean disable) {
        disabled = disable;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        this.privacyAccepted = accepted;
    }

    private boolean canTrack() {
        return !disabled && (!configuration.isUseCustomPrivacyPolicy() || privacyAccepted);
    }

    public void track(String event, Map<String, Object> params) {
        if (!canTrack()) {
            return;
        }
        Map<String, Object> record = new HashMap<>();
        if (params != null) {
            record.putAll(params);
        }
        record.put("_event", event);
        events.add(record);
    }

    public void trackServiceQualityEvent(ServiceQualityEvent event) {
        if (!canTrack()) {
            return;
        }
        Map<String, Object> record = new HashMap<>(event.toMap());
        record.put("_event", "service_quality");
        events.add(record);
    }

    public List<Map<String, Object>> getEvents() {
        return events;
    }
}
