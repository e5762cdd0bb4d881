/*
 * Keeps the on/off state of named game switches and notifies registered listeners whenever that
 * state is rebuilt. setmGameSwitch resets the state to defaults, overlays string values from a map
 * and then notifies listeners. isEnable reads the state and treats an unknown key as off.
 */
package org.cocos2dx.ext;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameSwitchManager {

    private static final String TAG = "GameSwitchManager";

    private static final String TRUE_VALUE = "true";

    /**
     * A concurrent map, so isEnable can read during a rebuild without throwing, though it may
     * briefly see an empty map between clear and putAll.
     */
    private static final Map<String, Boolean> mGameSwitch = new ConcurrentHashMap<String, Boolean>();

    /**
     * Listeners are called in the order they registered; duplicates are kept, so a listener added
     * twice is called twice.
     */
    private static final List<GameSwitchResultChangedListener> listeners = new ArrayList<>();

    public static boolean isEnable(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                if (mGameSwitch.containsKey(key)) {
                    // A stored false or null gives false, and a null, empty or missing key falls
                    // through to false.
                    return Boolean.TRUE.equals(mGameSwitch.get(key));
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "isEnable err:", e);
        }
        return false;
    }

    private static void publishAllListener() {
        if (!listeners.isEmpty()) {
            for (GameSwitchResultChangedListener listener : listeners) {
                if (listener != null) {
                    listener.onSwitchResult();
                }
            }
        }
    }

    public static void registerGameSwitchResultChangedListener(GameSwitchResultChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Only a HashMap is read, with its values taken as strings; any other input leaves just the
     * defaults. A value is on only if it equals "true" ignoring case, so "TRUE" is on and "1" is
     * off.
     */
    public static void setmGameSwitch(Object gameSwitchJson) {
        try {
            // Because the map is reset first, a key absent from this update falls back to its
            // default or disappears.
            mGameSwitch.clear();
            mGameSwitch.putAll(GameSwitchConstants.GAME_DEFAULT);
            if (null != gameSwitchJson && gameSwitchJson instanceof HashMap) {
                HashMap<String, String> data = (HashMap) gameSwitchJson;
                if (data != null && !data.isEmpty()) {
                    final Set<Map.Entry<String, String>> entries = data.entrySet();
                    Boolean gsvalue;
                    for (Map.Entry<String, String> entry : entries) {
                        gsvalue = TRUE_VALUE.equalsIgnoreCase(entry.getValue());

                        SDKLog.d(TAG, "key:" + entry.getKey() + "value:" + gsvalue);
                        mGameSwitch.put(entry.getKey(), gsvalue);
                    }
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "initNative err:", e);
        }
        // Runs even after a failure, so listeners hear about every rebuild.
        publishAllListener();
    }

    public static void unregisterGameSwitchResultChangedListener(GameSwitchResultChangedListener listener) {
        if (!listeners.isEmpty()) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public interface GameSwitchResultChangedListener {
        void onSwitchResult();
    }
}
