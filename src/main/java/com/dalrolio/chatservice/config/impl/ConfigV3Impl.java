/*
 * Fetches the chat configuration by trying each URL in turn, in up to ten rounds with a
 * three-second pause after each failed round, and stops at the first response that parses. Each
 * attempt on a non-empty URL posts an init event to native code. A failure on the first URL in the
 * first round also sends a global-config dot. An error report goes out after the second failed
 * round, and another, marked as the end of retries, if no round succeeds. The result is then
 * passed to ConfigManager.setInitResult.
 */
package com.dalrolio.chatservice.config.impl;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.LogReportManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.controller.ChatDot;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniWrapper;

import java.util.HashMap;

import org.json.JSONObject;

class ConfigV3Impl extends BaseConfigImpl {
    private static final String TAG = "ConfigV3Impl";
    private String[] urls;
    /**
     * Used only in the debug log. It starts at 1 and grows over all rounds, so the logged
     * retryCount is the overall attempt number: with two URLs, the first URL of round two logs 3.
     */
    private int count = UPLOAD_ERROR_COUNT;
    private static final int RETRY_TIME = 3;
    private static final int MAX_RETRY_COUNT = 10;
    private static final int UPLOAD_ERROR_COUNT = 1;

    ConfigV3Impl(String[] urls) {
        super(null);
        // A null list becomes empty, so initConfig still runs all ten rounds without any request,
        // sleeping 3 s in each (about 30 s), and then reports failure.
        if (urls == null) {
            urls = new String[]{};
        }
        this.urls = urls;
    }

    @Override
    public void initConfig() {
        boolean isFlag = false;
        int retryCount = 0;
        retryLoop:
        while (retryCount < MAX_RETRY_COUNT) {
            try {
                for (int i = 0; i < urls.length; i++) {
                    SDKLog.d(TAG, "init retryCount:" + count++ + ", url:" + urls[i]);
                    if (TextUtils.isEmpty(urls[i])) {
                        continue;
                    }
                    setUrl(urls[i]);
                    isFlag = isSuccess(queryConfig());
                    HashMap<String, Object> hashMap = new HashMap<>();
                    try {
                        hashMap.put("time", TimeManager.getInstance().getCurrentTimeMS());
                        hashMap.put("isInitSuccess", isFlag);
                        hashMap.put("configUrl", urls[i]);
                    } catch (Exception e) {
                    } finally {
                        // This runs in finally, so the native side gets an event for each
                        // non-empty URL tried, even if filling the map throws partway.
                        ECGNativeJniWrapper.postChatEventToNative("ECGChatV3ConfigInit", hashMap);
                    }
                    if (isFlag) {
                        break retryLoop;
                    } else {
                        dot(retryCount, urls[i]);
                    }
                }
                // The intermediate report is sent only when the second round (retryCount 1) fails;
                // a success leaves through the labeled break before this point.
                if (retryCount == 1) {
                    uploadError(false);
                }
                //if init fail wait 3s init retry
                Thread.sleep(1000 * RETRY_TIME);
            } catch (Exception e) {
                SDKLog.e(TAG, "err:", e);
            }
            // This is also reached after an exception, so a throwing query uses up one of the ten
            // rounds and skips that round's sleep.
            retryCount++;
        }

        // all retries failed, upload the error
        if (!isFlag) {
            uploadError(true);
        }
        ConfigManager.getInstance().setInitResult(isFlag);
    }

    private void dot(int retryCount, String url) {
        try {
            if (SwitchManager.isEnable("chat_google_to_ali")) {
                // The dot is sent only for the first URL in the first round: the instance's own
                // list when chat_google_to_ali is on, ConfigManager.URLS otherwise. The code comes
                // from the inherited errCode.
                if (retryCount == 0 && urls[0].equals(url)) {
                    ChatDot.chatDotGlobalConfig(errCode);
                }
            } else {
                if (retryCount == 0 && ConfigManager.URLS[0].equals(url)) {
                    ChatDot.chatDotGlobalConfig(errCode);
                }
            }
        } catch (Exception e) {
        }
    }

    private boolean isSuccess(JSONObject json) {
        if (json == null || json.length() == 0) {
            return false;
        } else {
            return parseConfig(json);
        }
    }

    /**
     * Returns without reporting when uploadParams is null. With isRetryEnd, retryEnd=1 is written
     * into uploadParams itself, so it stays there for any later report.
     */
    private void uploadError(boolean isRetryEnd) {
        try {
            if (uploadParams == null) {
                return;
            }
            JSONObject log = new JSONObject();
            if (isRetryEnd) {
                uploadParams.put("retryEnd", 1);
            }
            log.put("ecgswitch", uploadParams);
            SDKLog.d(TAG, "uploadError:" + log.toString());
            LogReportManager.reportError(log);
        } catch (Exception e) {
            SDKLog.e(TAG, "uploadError err:", e);
        }
    }

}
