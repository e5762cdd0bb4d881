/*
 * Shared base for video stores that keep one downloaded video and its playback statistics in a
 * private SharedPreferences file. Each key passes through the subclass's getPrefix, so several
 * stores can share that file. A download goes through downloadAsync, which asks isDownload whether
 * the current file is stale, fetches into a prefixed folder under the cache directory and, on
 * success, records the path with setVideoPath. Recording a different path zeroes the play counters
 * and the last play time. Subclasses supply the file naming and the key prefix.
 */
package com.dalrolio.chatservice.chatui.video.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.dalrolio.chatservice.chatui.file.FileMD5;
import com.dalrolio.chatservice.chatui.http.DownloadManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.time.TimeHelper;
import com.dalrolio.chatservice.chatui.video.IVideoStore;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.util.MathUtil;

import java.io.File;

public abstract class BaseVideoStore implements IVideoStore {
    protected static final String TAG = "BaseVideoStore";
    private static final String VIDEO_FILE = "video_file";
    private static final String VIDEO_ENABLE = "video_enable";
    private static final String VIDEO_PLAYED = "video_played";
    private static final String VIDEO_PLAY_COUNT = "video_play_count";
    private static final String VIDEO_PLAY_CALL_COUNT = "video_play_call_count";
    private static final String VIDEO_STORE_DIR = "video";
    /**
     * Name of the preferences file itself. Unlike the other key constants it is not passed through
     * getPrefix, so every store reads and writes this one file.
     */
    private static final String VIDEO_STORE_FILE = "chat_video_store_file";
    private static final String VIDEO_SKIP_URL = "video_skip_url";
    private static final String VIDEO_PLAY_DAY_COUNT = "video_play_day_count";
    private static final String VIDEO_PLAY_PREVIOUS_TIME = "video_play_previous_time";
    private static final String VIDEO_INTERVAL_TYPE = "video_play_interval_type";
    private static final String VIDEO_INTERVAL_VALUE = "video_play_interval_value";

    /**
     * Clears the call count, total count, day count and last play time in one edit. The enable
     * flag, played flag, interval and skip URL are left as they are.
     */
    private void resetPlayInfo(Context aContext) {
        SDKLog.d(TAG, "resetPlayInfo");
        SharedPreferences sp = getVideoSP(aContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(getPrefix(VIDEO_PLAY_CALL_COUNT), 0);
        edit.putInt(getPrefix(VIDEO_PLAY_COUNT), 0);
        edit.putInt(getPrefix(VIDEO_PLAY_DAY_COUNT), 0);
        edit.putLong(getPrefix(VIDEO_PLAY_PREVIOUS_TIME), 0);
        edit.apply();
    }

    /**
     * Runs on the caller's thread, and AdMobVideoStore calls it from its executor. The path is
     * recorded only in onDownloadComplete, so a failed download leaves the previous path and
     * counters in place. Exceptions from the checks or from starting the download are logged and
     * not rethrown.
     */
    protected void downloadAsync(Context aContext, String url, String aMD5) {
        try {
            SDKLog.d(TAG, "downloadAsync url:" + url);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (!isDownload(aContext, url, aMD5)) {
                SDKLog.d(TAG, "download url not need.");
                return;
            }
            String dir = getVideoStoreDir(aContext);
            String videoStoreName = getVideoStoreName(url);
            // Built from the same folder and name handed to DownloadManager, so the recorded path
            // points at the file it writes.
            final String videoPath = dir + "/" + videoStoreName;
            DownloadManager.getInstance().download(url, dir, videoStoreName, new DownloadManager.Listener() {
                @Override
                public void onDownloadComplete() {
                    setVideoPath(aContext, videoPath);
                    SDKLog.d(TAG, "storeSplashVideoFile videoPath:" + videoPath);
                }

                @Override
                public void onDownloadError() {
                    SDKLog.d(TAG, "onDownloadError");
                }
            });
        } catch (Exception e) {
            SDKLog.e(TAG, "downloadAsync err:", e);
        }
    }

    /**
     * Uses the app's external cache when storage is mounted and the folder exists or can be
     * created. Otherwise, including when getExternalCacheDir returns null, it falls back to the
     * internal cache.
     */
    protected String getCacheDir(Context mContext) {
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = mContext.getExternalCacheDir();
            if (dir != null && (dir.exists() || dir.mkdirs())) {
                path = dir.getAbsolutePath();
            }
        }
        if (path == null) {
            File cacheDir = mContext.getCacheDir();
            path = cacheDir.getAbsolutePath();
        }
        return path;
    }

    @Override
    public int getPlayCallCount(Context aContext) {
        SharedPreferences sp = getVideoSP(aContext);
        return sp.getInt(getPrefix(VIDEO_PLAY_CALL_COUNT), 0);
    }

    @Override
    public int getPlayCount(Context aContext) {
        SharedPreferences sp = getVideoSP(aContext);
        return sp.getInt(getPrefix(VIDEO_PLAY_COUNT), 0);
    }

    @Override
    public int getPlayDayCount(Context aContext) {
        SharedPreferences sp = getVideoSP(aContext);
        return sp.getInt(getPrefix(VIDEO_PLAY_DAY_COUNT), 0);
    }

    /**
     * Both parts default to 0 when never set. Their meaning is whatever the caller gave them
     * through setPlayInterval.
     */
    @Override
    public Pair<Integer, Integer> getPlayInterval(Context aContext) {
        SharedPreferences sp = getVideoSP(aContext);
        int type = sp.getInt(getPrefix(VIDEO_INTERVAL_TYPE), 0);
        int value = sp.getInt(getPrefix(VIDEO_INTERVAL_VALUE), 0);
        return Pair.create(type, value);
    }

    @Override
    public long getPlayPreviousTime(Context aContext) {
        SharedPreferences sp = getVideoSP(aContext);
        return sp.getLong(getPrefix(VIDEO_PLAY_PREVIOUS_TIME), 0);
    }

    @Override
    public String getSkipUrl(Context aContext) {
        SharedPreferences sp = getVideoSP(aContext);
        return sp.getString(getPrefix(VIDEO_SKIP_URL), null);
    }

    @Override
    public String getVideoPath(Context aContext) {
        SharedPreferences sp = getVideoSP(aContext);
        return sp.getString(getPrefix(VIDEO_FILE), null);
    }

    protected SharedPreferences getVideoSP(Context aContext) {
        return aContext.getSharedPreferences(VIDEO_STORE_FILE, Context.MODE_PRIVATE);
    }

    protected String getVideoStoreDir(Context aContext) {
        // The folder name is prefixed too, for example "ad_mob_video_" plus the URL's MD5 for
        // AdMobVideoStore, so each store downloads into its own folder.
        File dir = new File(getCacheDir(aContext), getPrefix(VIDEO_STORE_DIR));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Must return the file name that downloadAsync saves under. isDownload compares the stored
     * file's name with the MD5 of the URL, so any other name makes the file look stale on every
     * check.
     */
    protected abstract String getVideoStoreName(String url);

    @Override
    public Uri getVideoUri(Context aContext) {
        String videoPath = getVideoPath(aContext);
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        // The stored value is normally a plain file path, so the resulting Uri has no scheme
        // unless one was stored through setVideoUri.
        return Uri.parse(videoPath);
    }

    /**
     * Returns true when a fresh download is needed, and false when the stored file is current or
     * the context or URL is unusable. The checks run in this order: a stored path, the file
     * exists, the file name equals the MD5 of the URL, and finally a content check against aMD5
     * through FileMD5.
     */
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

        if (!FileMD5.checkMD5(aMD5, videoFile)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isEnable(Context aContext) {
        // Falls back to false when the flag was never written.
        return isEnable(aContext, false);
    }

    @Override
    public boolean isEnable(Context aContext, boolean aDef) {
        SharedPreferences sp = getVideoSP(aContext);
        return sp.getBoolean(getPrefix(VIDEO_ENABLE), aDef);
    }

    @Override
    public boolean isPlayed(Context aContext) {
        return isPlayed(aContext, false);
    }

    @Override
    public boolean isPlayed(Context aContext, boolean aDef) {
        SharedPreferences sp = getVideoSP(aContext);
        return sp.getBoolean(getPrefix(VIDEO_PLAYED), aDef);
    }

    @Override
    public void setEnable(Context aContext, boolean aEnable) {
        SharedPreferences sp = getVideoSP(aContext);
        sp.edit().putBoolean(getPrefix(VIDEO_ENABLE), aEnable).apply();
    }

    @Override
    public void setPlayCallCount(Context aContext, int aPlayCount) {
        SharedPreferences sp = getVideoSP(aContext);
        sp.edit().putInt(getPrefix(VIDEO_PLAY_CALL_COUNT), aPlayCount).apply();
    }

    @Override
    public void setPlayCount(Context aContext, int aPlayCount) {
        SharedPreferences sp = getVideoSP(aContext);
        sp.edit().putInt(getPrefix(VIDEO_PLAY_COUNT), aPlayCount).apply();
    }

    @Override
    public void setPlayDayCount(Context aContext, int dayPlayCount) {
        SharedPreferences sp = getVideoSP(aContext);
        sp.edit().putInt(getPrefix(VIDEO_PLAY_DAY_COUNT), dayPlayCount).apply();
    }

    @Override
    public void setPlayInterval(Context aContext, int dayPlayType, int dayPlayValue) {
        SharedPreferences sp = getVideoSP(aContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(getPrefix(VIDEO_INTERVAL_TYPE), dayPlayType);
        edit.putInt(getPrefix(VIDEO_INTERVAL_VALUE), dayPlayValue);
        edit.apply();
    }

    @Override
    public void setPlayPreviousTime(Context aContext, long currentTimeMS) {
        SharedPreferences sp = getVideoSP(aContext);
        sp.edit().putLong(getPrefix(VIDEO_PLAY_PREVIOUS_TIME), currentTimeMS).apply();
    }

    @Override
    public void setPlayed(Context aContext, boolean aPlayed) {
        SharedPreferences sp = getVideoSP(aContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(getPrefix(VIDEO_PLAYED), aPlayed);
        // Marking a video as played also counts the play: the total count goes up by one, and the
        // day count either grows or restarts. For example, a previous play earlier the same day
        // with a day count of 2 makes it 3, while a previous play on an earlier day makes it 1.
        if (aPlayed) {
            int playCount = sp.getInt(getPrefix(VIDEO_PLAY_COUNT), 0);
            edit.putInt(getPrefix(VIDEO_PLAY_COUNT), ++playCount);
            int dayPlayCount = sp.getInt(getPrefix(VIDEO_PLAY_DAY_COUNT), 0);
            long previousPlayTime = sp.getLong(getPrefix(VIDEO_PLAY_PREVIOUS_TIME), 0L);
            long currentTimeMS = TimeManager.getInstance().getCurrentTimeMS();
            if (TimeHelper.isSameDay(previousPlayTime, currentTimeMS)) {
                edit.putInt(getPrefix(VIDEO_PLAY_DAY_COUNT), ++dayPlayCount);
            } else {
                edit.putInt(getPrefix(VIDEO_PLAY_DAY_COUNT), 1);
            }
            // Stores the current time so the next call can tell whether it falls on the same day.
            edit.putLong(getPrefix(VIDEO_PLAY_PREVIOUS_TIME), currentTimeMS).apply();
        }
        edit.apply();
    }

    @Override
    public void setSkipUrl(Context aContext, String aSkipUrl) {
        SharedPreferences sp = getVideoSP(aContext);
        sp.edit().putString(getPrefix(VIDEO_SKIP_URL), aSkipUrl).apply();
    }

    @Override
    public void setVideoPath(Context aContext, String aPath) {
        SharedPreferences sp = getVideoSP(aContext);
        String cache = sp.getString(getPrefix(VIDEO_FILE), null);
        // Writing the same path again keeps the counters, and only a new or first path triggers
        // resetPlayInfo. Putting null over a stored path removes the key, because
        // SharedPreferences treats putString with null as a removal.
        if (TextUtils.isEmpty(cache) || !cache.equals(aPath)) {
            sp.edit().putString(getPrefix(VIDEO_FILE), aPath).apply();
            resetPlayInfo(aContext);
        }
    }

    @Override
    public void setVideoUri(Context aContext, Uri aUri) {
        // A null Uri clears the stored path through the same reset logic.
        setVideoPath(aContext, aUri == null ? null : aUri.toString());
    }
}
