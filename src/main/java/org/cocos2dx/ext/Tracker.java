/*
 * Only the activity's application context is stored, so the static reference keeps no activity
 * alive.
 */
package org.cocos2dx.ext;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Keeps the application context for the engine's tracking calls.
 */
public class Tracker {
    private static Context sContext;

    public static void init(Cocos2dxActivity activity) {
        sContext = activity.getApplicationContext();
    }
}
