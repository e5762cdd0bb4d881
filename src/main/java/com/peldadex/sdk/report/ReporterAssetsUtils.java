/*
 * Reads configuration files from the app's assets in two forms: a properties file becomes a map of
 * trimmed string pairs, and a JSON file becomes a JSONObject. The two differ on failure. A
 * properties read error is printed and yields an empty or partial map. An unreadable or unparsable
 * JSON asset throws a RuntimeException that names the path.
 */
package com.peldadex.sdk.report;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ReporterAssetsUtils {


    /**
     * An IOException is printed rather than propagated, so the caller receives a Properties object
     * that may be empty or only partly loaded.
     */
    private static Properties loadAssetsProperties(Context context, String assetsPluginPath) {
        Properties properties = new Properties();
        try {
            properties.load(context.getAssets().open(assetsPluginPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * 读取assets中的properties配置，键值去除首尾空白
     */
    public static Map<String, String> obtainAssetsConfigs(Context context, String assetsPluginPath) {
        Properties properties = loadAssetsProperties(context, assetsPluginPath);
        Map<String, String> configs = new HashMap<>();
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            String key = entry.getKey().toString().trim();
            String value = entry.getValue().toString().trim();
            // After trimming, raw keys such as "a" and "a " collide, and the first one iterated is
            // kept. Properties iteration order is unspecified, so which value survives is not
            // fixed.
            if (configs.containsKey(key)) {
                continue;
            }
            configs.put(key, value);
        }
        return configs;
    }

    /**
     * 读取assets中的JSON插件配置文件
     */
    public static JSONObject obtainAssetsPlugin(Context context, String assetsPluginPath) {
        StringBuffer sb = new StringBuffer();
        InputStream input = null;
        BufferedReader reader = null;
        try {
            input = context.getAssets().open(assetsPluginPath);
            reader = new BufferedReader(new InputStreamReader(input));
            String readTemp = "";
            // Line breaks are dropped while appending; JSON parsing tolerates this because
            // whitespace between tokens carries no meaning.
            while ((readTemp = reader.readLine()) != null) {
                sb.append(readTemp);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Read failures are rethrown unchecked, so callers get no partially read
            // configuration.
            throw new RuntimeException(assetsPluginPath + " file init failed");
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
                if (null != input) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            return new JSONObject(sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when parsing failed, since a successful parse returns above.
        throw new RuntimeException(assetsPluginPath + " file init failed");
    }

}
