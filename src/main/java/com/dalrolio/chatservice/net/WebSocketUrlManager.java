/*
 * Holds a singleton list of websocket addresses read from a config JSON and hands them out one at
 * a time. parse reads the array at "websocket.urlArray" when the "ecg_change_websocket_url_config"
 * switch is on, otherwise at "url.websocket", drops empty entries and replaces the list. select
 * returns entries in order, each once, then null until setUrlList resets the cursor; the list
 * methods synchronize on the instance.
 */
package com.dalrolio.chatservice.net;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebSocketUrlManager {

    private final LinkedList<String> mList = new LinkedList<>();

    private int mIndex;

    private static final String TAG = "WebSocketUrlManager";

    private WebSocketUrlManager() {

    }

    public static void parse(JSONObject config) {
        try {
            JSONArray jsonArray = null;
            if (SwitchManager.isEnable("ecg_change_websocket_url_config")) {
                if (config.has("websocket")) {
                    JSONObject url = config.getJSONObject("websocket");
                    if (url.has("urlArray")) {
                        jsonArray = url.optJSONArray("urlArray");
                    }
                }
            } else {
                if (config.has("url")) {
                    JSONObject url = config.getJSONObject("url");
                    if (url.has("websocket")) {
                        jsonArray = url.optJSONArray("websocket");
                    }
                }
            }
            // If the chosen key is absent, jsonArray stays null and the current list is left as it
            // is.
            if (jsonArray != null) {
                List<String> urlList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(url)) {
                        urlList.add(url);
                    }
                }
                // The list is swapped only after every entry has been read, so an exception
                // partway through leaves the old list in place.
                WebSocketUrlManager.getInstance().setUrlList(urlList);
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "parse err:", e);
        }
    }

    private static class Instance {
        private static final WebSocketUrlManager instance = new WebSocketUrlManager();
    }

    public static WebSocketUrlManager getInstance() {
        return Instance.instance;
    }

    public synchronized boolean isEnable() {
        return !mList.isEmpty();
    }

    /**
     * With list [a, b], calls return a, then b, then null from then on, because mIndex only grows
     * until the next setUrlList.
     */
    public synchronized String select() {
        if (mIndex >= 0
                && mIndex < mList.size()) {
            return mList.get(mIndex++);
        }
        return null;
    }

    public synchronized void setUrlList(List<String> urlList) {
        // Resetting the cursor together with the contents makes the new list start again from its
        // first entry.
        mIndex = 0;
        mList.clear();
        mList.addAll(urlList);
    }
}
