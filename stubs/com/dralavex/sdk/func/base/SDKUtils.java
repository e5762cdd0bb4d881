package com.dralavex.sdk.func.base;

import android.content.Context;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: keeps the application
 * context for SDK parts that run without an Activity.
 */
public class SDKUtils {
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
