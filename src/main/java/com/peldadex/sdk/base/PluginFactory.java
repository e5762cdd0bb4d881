/*
 * Creates plugin objects by reflection from the JSON config in assets. For each type it looks up a
 * class name and tries the constructor that takes an Activity, and falls back to the no-argument
 * one. It needs PeldaDexSDK to already hold an Activity context. Every failure is logged and
 * returns null, so callers must handle a missing plugin.
 */
package com.peldadex.sdk.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.report.ReporterAssetsUtils;

import java.lang.reflect.Constructor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插件工厂：按 assets/peldadex_plugin_config.json 创建插件。
 * type: 1 用户，2 支付，4 分享，8 统计
 */
public class PluginFactory {
    public static final String PLUGIN_CONFIG_FILE = "peldadex_plugin_config.json";

    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Reads and parses the config file on every call, with no caching. The first entry whose type
     * matches wins, and later duplicates are ignored.
     */
    private String getPluginName(int type) {
        Activity activity = PeldaDexSDK.getInstance().getContext();
        // Without an SDK context the assets cannot be read, so this counts as "not configured".
        if (activity == null) {
            return null;
        }
        try {
            JSONObject config = ReporterAssetsUtils.obtainAssetsPlugin(activity, PLUGIN_CONFIG_FILE);
            // A config without a "plugins" array returns null. A failed parse that throws is
            // caught below.
            JSONArray plugins = config.optJSONArray("plugins");
            if (plugins == null) {
                return null;
            }
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject plugin = plugins.optJSONObject(i);
                if (plugin != null && plugin.optInt("type") == type) {
                    // An entry with no "name" gives "", which initPlugin treats the same as no
                    // entry.
                    return plugin.optString("name");
                }
            }
        } catch (Exception e) {
            Log.e("PeldaDexSDK", "plugin config read failed", e);
        }
        return null;
    }

    /**
     * 创建插件：优先用 (Activity) 构造方法，否则用无参构造方法；没有配置时返回 null
     */
    public Object initPlugin(int type) {
        // For example, initPlugin(2) uses the entry {"type":2,"name":"…"} from the config.
        String name = getPluginName(type);
        if (TextUtils.isEmpty(name)) {
            Log.w("PeldaDexSDK", "no plugin configured for type " + type);
            return null;
        }
        try {
            Class<?> clazz = Class.forName(name);
            try {
                Constructor<?> constructor = clazz.getConstructor(Activity.class);
                // The Activity constructor is preferred, so plugins that need a context receive
                // the SDK's Activity.
                return constructor.newInstance(PeldaDexSDK.getInstance().getContext());
            } catch (NoSuchMethodException e) {
                // Used only when no public (Activity) constructor exists. A plugin with neither
                // constructor fails here and ends up returning null.
                return clazz.getDeclaredConstructor().newInstance();
            }
        } catch (Exception e) {
            // Class-not-found errors, constructor exceptions and access errors all end here and
            // give null.
            Log.e("PeldaDexSDK", "init plugin failed:" + name, e);
        }
        return null;
    }
}
