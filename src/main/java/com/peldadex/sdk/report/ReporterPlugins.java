/*
 * Builds a map from reporter type to IReporter instance out of the "ireporters" array of a JSON
 * config, creating each class by name through reflection. Only entries of type 1082 are kept, and
 * only while ReportSDK reports the custom privacy policy as accepted; otherwise the map stays
 * empty. Callers read the result through getReporterPlugins().
 */
package com.peldadex.sdk.report;

import android.util.Log;

import com.peldadex.sdk.IReporter;
import com.peldadex.sdk.ReportSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据上报插件
 */
public class ReporterPlugins {

    private Map<Integer, IReporter> reporterPlugins = new HashMap<>();

    /**
     * 解析iReporter上报插件
     */
    public ReporterPlugins(JSONObject reporters) {
        Log.d("ReportSDK", "start parse plugins with ->" + reporters.toString());
        Log.e("ReportSDK", "current region->" + ReportSDK.getInstance().getConfigs().getDataRegion());
        JSONArray iReporterArray = reporters.optJSONArray("ireporters");
        // A missing or empty array leaves the map empty.
        if (iReporterArray == null || iReporterArray.length() <= 0) {
            return;
        }
        if (!reporterPlugins.isEmpty()) {
            reporterPlugins.clear();
        }
        ReportSDK.getInstance().getConfigs().getDataRegion();
        for (int i = 0; i < iReporterArray.length(); i++) {
            try {
                JSONObject iReporter = iReporterArray.optJSONObject(i);
                // optInt yields 0 when "type" is absent, so such entries are never stored.
                int type = iReporter.optInt("type");
                // Every listed class is resolved before the type check. An unresolvable name skips
                // only its own entry.
                Class<?> clazz = Class.forName(iReporter.optString("name"));
                // 仅在隐私政策已同意时加载类型为1082的插件
                if (type == 1082 && ReportSDK.getInstance().isCustomPrivacyPolicyAccepted()) {
                    // Entries that share a type overwrite each other, so the last accepted entry
                    // wins. newInstance needs an accessible no-argument constructor.
                    reporterPlugins.put(type, (IReporter) clazz.newInstance());
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        Log.d("ReportSDK", "end parse plugins ->" + reporterPlugins.toString());
    }

    /**
     * 获取上报插件
     */
    public Map<Integer, IReporter> getReporterPlugins() {
        // Returns the live map rather than a copy, so changes made by callers affect this
        // instance.
        return reporterPlugins;
    }

}
