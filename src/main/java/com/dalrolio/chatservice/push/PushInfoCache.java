/*
 * A lazily created singleton that keeps the latest push registration: platform, reason, and either
 * a token or a Baidu user and channel id pair. Either cache overload sets the flag that hasCache
 * reports, and PushInfoManager reads these getters to replay an upload later.
 */
package com.dalrolio.chatservice.push;

import android.util.Log;

public class PushInfoCache {

    private static final String TAG = "PushInfoCache";

    private static volatile PushInfoCache sInstance;

    private boolean cache;

    private String platform;

    private String token;

    private String reason;

    private String baiduUserId;

    private String baiduChannelId;


    private PushInfoCache() {

    }

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static PushInfoCache getInstance() {
        if (sInstance == null) {
            synchronized (PushInfoCache.class) {
                if (sInstance == null) {
                    sInstance = new PushInfoCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * This overload leaves the Baidu id fields as they were, just as the Baidu overload below
     * leaves the token unchanged.
     */
    public void cache(String platform, String token, String reason) {
        Log.d(TAG, "PushInfoCache cache platform:" + platform);
        this.platform = platform;
        this.token = token;
        this.reason = reason;
        this.cache = true;
    }

    public void cache(String platform, String baiduUserId, String baiduChannelId, String reason) {
        Log.d(TAG, "PushInfoCache cache platform:" + platform);
        this.platform = platform;
        this.baiduUserId = baiduUserId;
        this.baiduChannelId = baiduChannelId;
        this.reason = reason;
        this.cache = true;
    }

    public String getBaiduChannelId() {
        return baiduChannelId;
    }

    public String getBaiduUserId() {
        return baiduUserId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReason() {
        return reason;
    }

    public String getToken() {
        return token;
    }

    public boolean hasCache() {
        return cache;
    }
}
