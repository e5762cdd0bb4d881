/*
 * Shows one floating video view over the host activity and forwards pause, resume and stop to it.
 * A single static view is shared by all calls and is only created, used or cleared on the main
 * thread, either through a main-looper handler or through the activity's UI thread. Starting a new
 * video stops the old view before replacing it, and stopping clears the reference so later pause
 * or resume calls do nothing.
 */
package com.dalrolio.chatservice.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.view.video.VideoFloatView;

import java.io.File;

public class VideoPlayer {

    /**
     * The one live player, or null when nothing is playing; it is only touched on the main thread.
     */
    private static VideoFloatView mPlayerView;

    /**
     * 检查视频url是否合法（http/https地址或已存在的本地文件）
     *
     * @param videoUrl
     * @return
     */
    private static boolean checkVideoUrl(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        int index = videoUrl.indexOf(":");

        if (index != -1 && (videoUrl.length() != index + 1)) {
            String head = videoUrl.substring(0, index);
            if ("http".equalsIgnoreCase(head) || "https".equalsIgnoreCase(head)) {
                return true;
            }
        }

        try {
            // Anything not recognised as http or https is treated as a local path and passes only
            // if that file exists.
            File file = new File(videoUrl);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * 当前界面暂停时暂停视频播放
     */
    public static void onPause() {
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug");

        // Posting to the main looper lets this be called from any thread, and the null check runs
        // at execution time, after any pending stop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (mPlayerView != null) {
                    mPlayerView.onPause();
                }
            }
        });

    }

    /**
     * 当前界面继续时恢复视频播放
     */

    public static void onResume() {
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug");

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (mPlayerView != null) {
                    mPlayerView.onResume();
                }
            }
        });

    }

    /**
     * 让视频播放悬浮在指定frame
     *
     * @param videoUrl
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public static void playVideo(String videoUrl, final float x, final float y, final float width, final float height) {
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "Video Play url is null!");
            return;
        }

        final Activity activity = ChatServiceController.hostActivity;
        if (activity == null || activity.isFinishing()) {
            LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "Video Play activity is null or finish");
            return;
        }

        // 视频悬浮显示的位置和宽高
        final Rect rect = new Rect();
        // Floats are truncated to ints: x 10.7 with width 100.5 gives left 10 and right 111.
        rect.left = (int) x;
        rect.right = (int) (x + width);
        rect.top = (int) y;
        rect.bottom = (int) (y + height);

        // url 不规范时只打印日志，仍尝试播放
        if (!checkVideoUrl(videoUrl)) {
            // A failed check is only logged; playback is still attempted with the same url.
            LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "Video file not exist!");
        }
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "rect:" + rect);

        try {
            // Runs at once if already on the UI thread, otherwise it is queued there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerView != null) {
                        // The previous view is stopped first so two players never run together.
                        mPlayerView.stopVideo();
                    }
                    // 创建视频播放控件
                    mPlayerView = new VideoFloatView(activity, rect);
                    mPlayerView.setVideoURI(videoUrl);
                }
            });
        } catch (Exception e) {
            LogUtil.printException(e);
        }

    }

    public static void stopVideo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (mPlayerView != null) {
                    mPlayerView.stopVideo();
                }

                // Cleared even when it was already null, so later pause and resume calls become
                // no-ops.
                mPlayerView = null;
            }
        });

    }
}
