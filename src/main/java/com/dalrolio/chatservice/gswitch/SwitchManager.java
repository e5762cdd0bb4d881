/*
 * Holds the global on/off switches and runs their startup sequence. init first lets registered
 * listeners prepare. It then resets the native map to Constant.NATIVE_DEFAULT and overlays the
 * string map handed in from native. Next it fetches the remote chat switches through
 * SwitchInterface, whose blocking request loop calls back into initChat(JSONObject, boolean) to
 * store the outcome and fill the chat map. After reading two tip flags over JNI, it runs config
 * setup and the one-shot listeners only when the remote fetch succeeded.
 */
package com.dalrolio.chatservice.gswitch;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.ChatServiceManager;
import com.dalrolio.chatservice.chatui.video.VideoManager;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.controller.ChatDot;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.gswitch.impl.SwitchInterface;
import com.dalrolio.chatservice.net.URLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Switch Manager
 */
public class SwitchManager {
    /**
     * Switches from native, keyed by name. isEnable looks here first, so a key present in both
     * maps is decided by this one. Concurrent maps let readers query while init rebuilds them.
     */
    private static final Map<String, Boolean> sNativeSwitch = new ConcurrentHashMap<>();
    /**
     * Switches from the remote chat query, rebuilt by initChat(JSONObject) on each init.
     */
    private static final Map<String, Boolean> sChatV1Switch = new ConcurrentHashMap<>();

    private static final String TAG = "SwitchManager";
    /**
     * Listeners get onBefore on every init and onAfter after a successful one. The list is guarded
     * by the class lock.
     */
    private static ArrayList<SwitchManager.Listener> sSingleListeners = new ArrayList<>();

    private static final String TRUE_VALUE = "true";
    /**
     * False while init is running and true once a whole init pass has finished; volatile so other
     * threads see the change.
     */
    private static volatile boolean sInit = false;
    /**
     * Whether the last remote query succeeded. It is set by initChat(JSONObject, boolean) from
     * inside the init sequence, before onAfter reads it.
     */
    private static volatile boolean sInitResult = false;

    /**
     * Built-in endpoint list used when the routing switch checked in initChat() is off; tried in
     * this order.
     */
    public static final String[] URLS = {
            "https://api-config.primary.example/api/v1",
            "https://api-config.secondary.example/api/v1",
            "https://chat-config.example:9443/api/v1"
    };

    public interface Listener {
        void onAfter();

        void onBefore();
    }


    public static void addSingleListener(SwitchManager.Listener listener) {
        synchronized (SwitchManager.class) {
            sSingleListeners.add(listener);
        }
    }

    public static boolean hasInit() {
        return sInit;
    }

    /**
     * init switch info, call this before use {@link #isEnable(String)} or other method
     *
     * @param mapObj Native switch object, HashMap<String, String>
     */
    public static void init(Object mapObj) {
        // Cleared first so hasInit reports false during a re-init while the maps are being reset.
        sInit = false;
        onBefore();
        // initChat() reads switches that initNative has just set, and onAfter depends on
        // sInitResult written during this step, so the order matters.
        initInner(mapObj);
        initOther();
        onAfter();
        sInit = true;
    }

    private static void initChat() {
        // Chooses the endpoint list: URLManager's when this switch is on, else URLS. The lookup
        // sees the fresh native map and, if the key is not there, the chat map left by the
        // previous init.
        if (SwitchManager.isEnable("chat_google_to_ali")) {
            // Runs the whole retry loop synchronously, which ends by calling initChat(JSONObject,
            // boolean).
            SwitchInterface.Factory.create(URLManager.getInstance().getURLS()).init();
        } else {
            SwitchInterface.Factory.create(URLS).init();
        }
    }

    public static void initChat(JSONObject json) {
        try {
            Map<String, Boolean> chatSwitch = SwitchManager.sChatV1Switch;
            // Reset to defaults before applying the response, so a null or failed response leaves
            // every default key set and no stale remote value.
            chatSwitch.clear();
            chatSwitch.putAll(Constant.CHAT_DEFAULT);
            // With no response the defaults stay, and the finish callback and splash update below
            // are skipped.
            if (json == null) {
                return;
            }
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getBoolean throws for a value it cannot read as a boolean; the catch then ends
                // the loop, skipping later keys, the finish callback and the splash update.
                SwitchManager.sChatV1Switch.put(key, json.getBoolean(key));
            }
            JniController.getInstance().excuteJNIMethod("onChatSwitchInitFinished", new Object[]{true});
            // Launch video is enabled unless the ecg_do_not_play_launch_video switch is on; an
            // unknown key counts as off, so the video plays.
            VideoManager.getInstance().getSplashManager().setSplashEnable(isDisable("ecg_do_not_play_launch_video"));
        } catch (Exception e) {
            SDKLog.e(TAG, "initChat err:", e);
        }
    }

    public static void initChat(JSONObject json, boolean success) {
        // Stored before initChat so onAfter, which runs after initInner returns, sees the result
        // of this query.
        sInitResult = success;
        initChat(json);
    }

    private static void initInner(Object mapObj) {
        long start = System.currentTimeMillis();
        initNative(mapObj);
        initChat();
        // Reports the time of both steps, including the blocking network retries.
        ChatDot.dotMethodCostTime("switch", start);
    }


    /**
     * Resets native switches to their defaults, then applies the string values
     * of the map passed from native ("true" means enabled).
     */
    private static void initNative(Object mapObj) {
        try {
            Map<String, Boolean> nativeSwitch = SwitchManager.sNativeSwitch;
            nativeSwitch.clear();
            nativeSwitch.putAll(Constant.NATIVE_DEFAULT);

            if (mapObj == null) {
                return;
            }
            Map<String, String> objMap = null;
            // Only a HashMap is accepted; any other type leaves just the defaults.
            if (mapObj instanceof HashMap) {
                objMap = (HashMap<String, String>) mapObj;
            }
            if (objMap == null || objMap.isEmpty()) {
                return;
            }
            Set<Map.Entry<String, String>> set = objMap.entrySet();
            Boolean value;
            for (Map.Entry<String, String> entry : set) {
                // Only a case-insensitive "true" enables a switch: "TRUE" gives true, while "1",
                // "yes" or null give false. Native values override defaults with the same key.
                value = TRUE_VALUE.equalsIgnoreCase(entry.getValue());
                SDKLog.d(TAG, "key:" + entry.getKey() + "value:" + value);
                nativeSwitch.put(entry.getKey(), value);
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "initNative err:", e);
        }
    }

    private static void initOther() {
        // Each tip is shown only if the game server has no record that it was shown before.
        ChatServiceController.shouldShowTipWhenEnterCountryChannel = !(Boolean) JniController.getInstance().excuteJNIMethod("hasInfoOnGameServer", new Object[]{"original_showed_tip"});
        ChatServiceController.shouldShowTipWhenEnterAllianceChannel = !(Boolean) JniController.getInstance().excuteJNIMethod("hasInfoOnGameServer", new Object[]{"alliance_showed_tip"});
        SDKLog.d(TAG, "initOther: shouldShowCountryTip:" + ChatServiceController.shouldShowTipWhenEnterCountryChannel + "\n shouldShowAllianceTip:" + ChatServiceController.shouldShowTipWhenEnterAllianceChannel);
    }

    /**
     * check switch is enable, if switch is not changed just set it as
     * {@link Constant#NATIVE_DEFAULT} or {@link Constant#CHAT_DEFAULT}
     *
     * @param key switch name
     * @return enable or disable
     */
    public static boolean isEnable(String key) {
        boolean value = false;
        try {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            Map<String, Boolean> nativeSwitch = sNativeSwitch;
            // A key found in the native map decides the answer even if the chat map also has it. A
            // key in neither map is off, so before init only keys set to true through
            // setNativeSwitch are on.
            if (nativeSwitch.containsKey(key)) {
                return Boolean.TRUE.equals(nativeSwitch.get(key));
            }
            Map<String, Boolean> chatSwitch = sChatV1Switch;
            if (chatSwitch.containsKey(key)) {
                return Boolean.TRUE.equals(chatSwitch.get(key));
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "isEnable err:", e);
        }
        return value;
    }

    public static boolean isDisable(String key) {
        return !isEnable(key);
    }

    public static boolean isInitSuccess() {
        return sInitResult;
    }

    private static void onAfter() {
        try {
            // Config setup, screen-on and listener callbacks happen only after a successful remote
            // query; on failure the listeners stay registered for the next init.
            if (sInitResult) {
                //init config
                ConfigManager.getInstance().init();

                //apply for keep screen on
                ChatServiceManager.keepScreenOn();
                //single listener
                synchronized (SwitchManager.class) {
                    Iterator<Listener> iterator = sSingleListeners.iterator();
                    Listener listener = null;
                    while (iterator.hasNext()) {
                        listener = iterator.next();
                        if (listener != null) {
                            listener.onAfter();
                        }
                        // A listener that returns normally is removed, so it gets onAfter once.
                        // One that throws stays registered and ends the loop for this pass through
                        // the catch below.
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "onAfter:", e);
        }
    }

    private static void onBefore() {
        try {
            //single listener
            synchronized (SwitchManager.class) {
                // Called on every init, so a listener kept after a failed query receives onBefore
                // again each time.
                for (Listener listener : sSingleListeners) {
                    if (listener != null) {
                        listener.onBefore();
                    }
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "onBefore:", e);
        }
    }

    public static void setNativeSwitch(String key, boolean enable) {
        // Overrides or adds a native switch until the next init resets the map to defaults.
        sNativeSwitch.put(key, enable);
    }

}
