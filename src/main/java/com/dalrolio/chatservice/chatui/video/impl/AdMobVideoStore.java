/*
 * Video store for one ad URL. Its preference keys and its cache folder name stay apart from other
 * stores because the MD5 of that URL is appended to them, and downloaded files are named by the
 * MD5 of the video URL. Downloads run on a background executor through the base class, which
 * records the new path once the download completes. Unlike the base check, a file counts as
 * current as soon as its name matches, with no content MD5 comparison, and the store always
 * reports itself enabled.
 */
package com.dalrolio.chatservice.chatui.video.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.thread.ThreadExecutorWrapper;
import com.dalrolio.chatservice.util.MathUtil;

import java.io.File;

public class AdMobVideoStore extends BaseVideoStore {
    private static final String PREFIX = "ad_mob_";
    private String mUrl;

    public AdMobVideoStore(String url) {
        mUrl = url;
    }

    @Override
    public void download(Context aContext, String aVideoUrl, String aMD5) {
        if (aContext == null || TextUtils.isEmpty(aVideoUrl)) {
            return;
        }
        SDKLog.d(TAG, "download url:" + aVideoUrl + ", md5:" + aMD5);
        // Returns at once. The staleness check and the transfer happen in downloadAsync on the
        // executor thread, so the path may still be unset when this call returns.
        ThreadExecutorWrapper.executeTask(() -> {
            downloadAsync(aContext, aVideoUrl, aMD5);
        });
    }

    @Override
    public String getPrefix(String aName) {
        // For example, getPrefix("video_file") gives "ad_mob_video_file_" followed by the MD5 of
        // the constructor's URL, so stores built with different URLs keep separate counters and
        // paths.
        return PREFIX + aName + "_" + MathUtil.md5(mUrl);
    }

    @Override
    public String getVideoPath(Context aContext) {
        return super.getVideoPath(aContext);
    }

    @Override
    protected String getVideoStoreName(String aVideoUrl) {
        return MathUtil.md5(aVideoUrl);
    }

    @Override
    public Uri getVideoUri(Context aContext) {
        return super.getVideoUri(aContext);
    }

    /**
     * Returns true when a download is needed: no stored path, the file is gone, or its name
     * differs from the MD5 of aVideoUrl. aMD5 is ignored here.
     */
    @Override
    protected boolean isDownload(Context aContext, String aVideoUrl, String aMD5) {
        if (aContext == null || TextUtils.isEmpty(aVideoUrl)) {
            return false;
        }
        String videoPath = getVideoPath(aContext);
        if (TextUtils.isEmpty(videoPath)) {
            return true;
        }

        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            return true;
        }

        String videoFileName = videoFile.getName();
        if (TextUtils.isEmpty(videoFileName)) {
            return true;
        }

        if (!videoFileName.equals(MathUtil.md5(aVideoUrl))) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isEnable(Context aContext) {
        // Ignores the stored enable flag that the base class would read.
        return true;
    }

    @Override
    public void setVideoPath(Context aContext, String aPath) {
        super.setVideoPath(aContext, aPath);
    }
}
