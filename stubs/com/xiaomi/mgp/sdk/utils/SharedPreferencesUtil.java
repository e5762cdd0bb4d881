// Stand-in for the Xiaomi MiGame channel SDK (com.xiaomi.mgp.sdk): its session store
// (userId, token), kept in the app's SharedPreferences.
package com.xiaomi.mgp.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;
    private static Context appContext;
    private SharedPreferences prefs;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        instance = null;
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
            instance.prefs = appContext.getSharedPreferences("migame_stub_session", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
