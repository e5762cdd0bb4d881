/*
 * Connects the skin-support library to this app and keeps the applied skin current. init waits
 * until SwitchManager has initialized, then loads the saved skin, asks the server for an update,
 * and reloads if a new file was downloaded. checkInit loads the saved skin once if that has not
 * happened yet.
 */
package com.dalrolio.ecg.chatui.skin;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.net.URLManager;
import com.dalrolio.ecg.chatui.manager.ChatManager;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;

public class SkinManager {

    private static final String TAG = "SkinManager";

    private static final String SKIN_NAME = "com.dalrolio.ecg.chatui.skin";
    private static final String URL = "https://skin-service.example/api/v1ui";
    /**
     * loadSkin also runs on the update thread through the listener; volatile makes the flag
     * visible to checkInit on other threads.
     */
    private static volatile boolean sInit = false;

    public static void init(final Context context) {
        SDKLog.d(TAG, "init");
        checkUpdate(context);
    }

    private static void checkUpdate(final Context context) {
        // Before SwitchManager is ready, the check is deferred to its onAfter callback.
        if (SwitchManager.hasInit()) {
            checkUpdateAfterInit(context);
        } else {
            SwitchManager.addSingleListener(new SwitchManager.Listener() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onAfter() {
                    checkUpdateAfterInit(context);
                }
            });
        }
    }

    private static void checkUpdateAfterInit(final Context context) {
        // Applies the saved skin before the network check, which may take a while.
        loadSkin(context);
        final String appId = ChatManager.getAppId();
        final String uid = ChatManager.getUid();
        final String url = URLManager.getInstance().getFuncURL("/api/v1ui", URL);
        SkinInterface.Factory.create(url).checkUpdate(context, appId, uid, new SkinInterface.Listener() {
            @Override
            public void onResult(boolean change) {
                if (change) {
                    // Runs on the background thread that finished the download, reloading the
                    // newly saved file.
                    loadSkin(context);
                }
            }
        });
    }

    public static void checkInit(final Context context) {
        SDKLog.d(TAG, "checkInit init:"+ sInit);
        if (!sInit) {
            loadSkin(context);
        }
    }

    private static void loadSkin(Context context) {
        SDKLog.d(TAG, "loadSkin");
        // Registers the loader and inflater on every call. SKIN_NAME is passed as the skin name,
        // but SkinCustomLoader ignores it and takes the path from SkinHelper.
        SkinCompatManager.withoutActivity((Application) context.getApplicationContext())
                .addStrategy(new SkinCustomLoader())
                .addInflater(new SkinAppCompatViewInflater())
                .setSkinStatusBarColorEnable(false)
                .setSkinWindowBackgroundEnable(false)
                .setSkinAllActivityEnable(false)
                .loadSkin(SKIN_NAME, SkinCustomLoader.SKIN_LOADER_STRATEGY_SDCARD);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        sInit = true;
    }
}
