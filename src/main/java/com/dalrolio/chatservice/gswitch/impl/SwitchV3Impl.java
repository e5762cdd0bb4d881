/*
 * Fetches the remote switches with retries across several endpoints, then hands the outcome to
 * SwitchManager.initChat(JSONObject, boolean). Each round tries the urls in order through the
 * inherited querySwitch. Everything stops at the first non-empty data object, and the index that
 * worked is recorded in URLManager. Failures are reported through ChatDot on the first round, as
 * an error log after the second round, and once more when all rounds fail.
 */
package com.dalrolio.chatservice.gswitch.impl;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.LogReportManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.ChatDot;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.net.URLManager;

import org.json.JSONObject;

class SwitchV3Impl extends BaseSwitchImpl {
    private static final String TAG = "SwitchV3Impl";
    private static final int RETRY_TIME = 3;
    private static final int MAX_RETRY_COUNT = 10;
    private static final int UPLOAD_ERROR_COUNT = 1;

    private String[] urls;
    /**
     * Attempts logged so far across all rounds, empty urls included.
     */
    private int count;

    SwitchV3Impl(String[] urls) {
        // The first url is the initial target; setUrl replaces it before every query.
        super(urls[0]);
        this.urls = urls;
    }

    private void dot(int index, String url) {
        try {
            if (SwitchManager.isEnable("chat_google_to_ali")) {
                if (index != 0) {
                    return;
                }
                // Only failures of the first url in the first round are counted, compared against
                // the list chosen by the routing switch.
                if (urls[0].equals(url)) {
                    ChatDot.chatDotSwitch(errCode);
                }
            } else {
                if (index != 0) {
                    return;
                }
                if (SwitchManager.URLS[0].equals(url)) {
                    ChatDot.chatDotSwitch(errCode);
                }
            }

        } catch (Exception ignored) {
        }
    }

    private boolean isSuccess(JSONObject result) {
        // An empty data object counts as failure, the same as null.
        return result != null && result.length() != 0;
    }

    private void uploadError(boolean retryEnd) {
        try {
            // Null when no query has run, for example if every url is empty.
            if (uploadParams == null) {
                return;
            }
            JSONObject json = new JSONObject();
            JSONObject params = uploadParams;
            params.put("url", getUrl());
            if (retryEnd) {
                params.put("retryEnd", 1);
            }
            json.put("ecgswitch", params);
            SDKLog.d(TAG, "uploadError:" + json.toString());
            LogReportManager.reportError(json);
        } catch (Exception e) {
            SDKLog.e(TAG, "uploadError err:", e);
        }
    }

    @Override
    public void init() {
        JSONObject result = null;
        boolean success = false;
        // The worst case is 10 rounds over every url with a 3-second sleep after each round, so
        // three urls mean up to 30 blocking requests.
        retry:
        for (int i = 0; i < MAX_RETRY_COUNT; i++) {
            try {
                for (int j = 0; j < urls.length; j++) {
                    SDKLog.d(TAG, "init retryCount:" + (++count) + ", url:" + urls[j]);
                    if (TextUtils.isEmpty(urls[j])) {
                        continue;
                    }
                    setUrl(urls[j]);
                    result = querySwitch();
                    success = isSuccess(result);
                    if (success) {
                        URLManager.getInstance().setCurrentUrlIndex(j);
                        // stop all retries at once, without reporting or waiting
                        break retry;
                    }
                    dot(i, urls[j]);
                }

                // With UPLOAD_ERROR_COUNT at 1, this reports the second round's last attempt once.
                if (i == UPLOAD_ERROR_COUNT) {
                    uploadError(false);
                }

                Thread.sleep(3000);
            } catch (Exception ex) {
                SDKLog.e(TAG, "err:", ex);
            }
        }
        if (!success) {
            uploadError(true);
        }
        // Runs on success and failure alike. After failure, result is the last attempt's null or
        // empty object, which leaves only the defaults in the chat map.
        SwitchManager.initChat(result, success);
    }
}
