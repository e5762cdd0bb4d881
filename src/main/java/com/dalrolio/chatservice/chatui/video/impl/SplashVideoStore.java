/*
 * Adapts BaseVideoStore for the splash video. Stored keys get a "splash_" prefix and downloaded
 * files are named by the MD5 of their URL. Downloads are validated on the caller's thread and then
 * run on ThreadExecutorWrapper. Enablement checks pass true to the base class.
 */
package com.dalrolio.chatservice.chatui.video.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.thread.ThreadExecutorWrapper;
import com.dalrolio.chatservice.util.MathUtil;

public class SplashVideoStore extends BaseVideoStore {

    private static final String PREFIX = "splash_";

    private Uri getRawUri(Context context, int resId) {
        try {
            String path = "android.resource://" + context.getPackageName() + "/" + resId;
            return Uri.parse(path);
        } catch (Exception e) {
            SDKLog.e("BaseVideoStore", "getRawUri err:" + e);
            return null;
        }
    }

    @Override
    public void download(Context context, String url, String md5) {
        // Missing context, URL or checksum makes the call a silent no-op; nothing is queued.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return;
        }
        SDKLog.d("BaseVideoStore", "download url:" + url + ", md5:" + md5);
        // downloadAsync runs on the executor, so the caller is not blocked by the transfer.
        ThreadExecutorWrapper.executeTask(() -> {
            downloadAsync(context, url, md5);
        });
    }

    @Override
    public String getPrefix(String name) {
        return PREFIX + name;
    }

    /**
     * Hashing the URL gives the same file name each time the same URL is downloaded.
     */
    @Override
    protected String getVideoStoreName(String URL) {
        return MathUtil.md5(URL);
    }

    @Override
    public Uri getVideoUri(Context context) {
        return super.getVideoUri(context);
    }

    @Override
    public boolean isEnable(Context context) {
        return super.isEnable(context, true);
    }

    @Override
    public void setVideoPath(Context context, String videoPath) {
        super.setVideoPath(context, videoPath);
    }
}
