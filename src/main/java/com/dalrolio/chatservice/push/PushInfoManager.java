/*
 * Sends the device's push registration to the notification endpoint, holding it back until
 * configuration has loaded. Each upload* method posts at once when ConfigManager reports init and
 * the "report_push_info" switch is on. Before init it stores the details in PushInfoCache and
 * registers a listener whose onAfter calls upload, which reads the cache and routes by platform
 * string to the matching upload* method. The address comes from URLManager.getFuncURL, which
 * returns URL as is or joins the gateway base with the bindToken path.
 */
package com.dalrolio.chatservice.push;

import android.util.Log;

import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.net.URLManager;

public class PushInfoManager {

    public static final String PLATFORM_AMAZON = "amazon";

    public static final String PLATFORM_BAIDU = "baidu";

    public static final String PLATFORM_GOOGLE_FCM = "googleFcm";

    public static final String PLATFORM_GOOGLE_GCM = "googleGcm";

    private static final String URL = "https://notify.example" +
            "/mobilePush/bindToken";

    private static final String TAG = "PushInfoManager";

    /**
     * Set by the Amazon, FCM and GCM senders (the Baidu sender leaves it alone) and read in
     * onAfter to decide whether to replay the cache.
     */
    private static volatile boolean sUpload;


    private static boolean isEnable() {
        // The switch is read on every call, and a disabled switch is logged each time.
        if (SwitchManager.isEnable("report_push_info")) {
            return true;
        } else {
            Log.d(TAG, "PushInfoManager switch is disable.");
        }
        return false;
    }

    public static void upload() {
        if (isEnable()) {
            PushInfoCache cache = PushInfoCache.getInstance();
            if (cache.hasCache()) {
                // A platform string matching none of the four constants sends nothing.
                if (PLATFORM_BAIDU.equals(cache.getPlatform())) {
                    uploadBaiduPush(cache.getBaiduUserId(), cache.getBaiduChannelId(), cache.getReason());
                } else if (PLATFORM_AMAZON.equals(cache.getPlatform())) {
                    uploadAmazonPush(cache.getToken(), cache.getReason());
                } else if (PLATFORM_GOOGLE_GCM.equals(cache.getPlatform())) {
                    uploadGoogleGcmPush(cache.getToken(), cache.getReason());
                } else if (PLATFORM_GOOGLE_FCM.equals(cache.getPlatform())) {
                    uploadGoogleFcmPush(cache.getToken(), cache.getReason());
                }
            } else {
                Log.d(TAG, "PushInfoCache not has cache.");
            }
        }
    }

    private static void uploadAfterConfigInit() {
        ConfigManager.getInstance().addSingleListener(new ConfigManager.Listener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {
                // The replay runs only while sUpload is false, and the flag is cleared again after
                // upload returns.
                if (!sUpload) {
                    upload();
                    sUpload = false;
                }
            }
        });
    }

    public static void uploadAmazonPush(String token, String reason) {
        if (ConfigManager.getInstance().hasInit()) {
            if (isEnable()) {
                sUpload = true;
                String url = URLManager.getInstance().getFuncURL(URLManager.PUSH_TOKEN_URL_PATH, URL);
                PushInterface.Factory.create(url).uploadAmazonPush(token, reason);
            }
        } else {
            // Before init the details go to the cache, so a second call before init replaces the
            // first call's values and only the latest is replayed.
            PushInfoCache.getInstance().cache(PLATFORM_AMAZON, token, reason);
            uploadAfterConfigInit();
        }
    }

    /**
     * Unlike the other three senders, this one does not set sUpload.
     */
    public static void uploadBaiduPush(String baiduUserId, String baiduChannelId, String reason) {
        if (ConfigManager.getInstance().hasInit()) {
            if (isEnable()) {
                String url = URLManager.getInstance().getFuncURL(URLManager.PUSH_TOKEN_URL_PATH, URL);
                PushInterface.Factory.create(url).uploadBaiduPush(baiduUserId, baiduChannelId, reason);
            }
        } else {
            PushInfoCache.getInstance().cache(PLATFORM_BAIDU, baiduUserId, baiduChannelId, reason);
            uploadAfterConfigInit();
        }
    }

    public static void uploadGoogleFcmPush(String token, String reason) {
        if (ConfigManager.getInstance().hasInit()) {
            if (isEnable()) {
                sUpload = true;
                String url = URLManager.getInstance().getFuncURL(URLManager.PUSH_TOKEN_URL_PATH, URL);
                PushInterface.Factory.create(url).uploadGoogleFcmPush(token, reason);
            }
        } else {
            PushInfoCache.getInstance().cache(PLATFORM_GOOGLE_FCM, token, reason);
            uploadAfterConfigInit();
        }
    }

    public static void uploadGoogleGcmPush(String token, String reason) {
        if (ConfigManager.getInstance().hasInit()) {
            if (isEnable()) {
                sUpload = true;
                String url = URLManager.getInstance().getFuncURL(URLManager.PUSH_TOKEN_URL_PATH, URL);
                PushInterface.Factory.create(url).uploadGoogleGcmPush(token, reason);
            }
        } else {
            PushInfoCache.getInstance().cache(PLATFORM_GOOGLE_GCM, token, reason);
            uploadAfterConfigInit();
        }
    }
}
