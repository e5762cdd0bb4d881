/*
 * Supplies the splash video's playback settings to the player. Video path, URI and skip URL come
 * from the store, and whether the video may play is delegated to the strategy. Layout and skip
 * behaviour are fixed here: landscape, full-screen rect, skip enabled but not always shown, no TV
 * skip and no confirmation.
 */
package com.dalrolio.chatservice.chatui.video.impl;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.chatui.video.IVideoInfo;
import com.dalrolio.chatservice.chatui.video.IVideoStore;
import com.dalrolio.chatservice.chatui.video.IVideoStrategy;

public class SplashVideoInfo implements IVideoInfo {

    private static final String TAG = "SplashVideoInfo";

    /**
     * Skip countdown in seconds, used only while the store reports the video as not yet played.
     */
    private static final int DEFAULT_SKIN_DURATION = 15;
    private Context mContext;
    private IVideoStore mStore;
    private IVideoStrategy mStrategy;
    private Uri mUri;
    private Rect mRect;

    public SplashVideoInfo(Context context, IVideoStrategy strategy, IVideoStore store) {
        mContext = context;
        mStore = store;
        mStrategy = strategy;
    }

    private Rect getScreenRect() {
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = UIManager.getScreenWidth();
        rect.top = 0;
        rect.bottom = UIManager.getScreenHeight();
        return rect;
    }

    /**
     * Once the store reports a previous play this returns 0, so the player has no countdown to
     * start; otherwise it returns 15.
     */
    @Override
    public int getSkipDuration() {
        return mStore.isPlayed(mContext) ? 0 : DEFAULT_SKIN_DURATION;
    }

    @Override
    public int getSkipStartOffset() {
        return 0;
    }

    @Override
    public String getSkipUrl() {
        return mStore.getSkipUrl(mContext);
    }

    @Override
    public String getVideoPath() {
        return mStore.getVideoPath(mContext);
    }

    /**
     * Computed on the first call and cached, so later changes to the screen size reported by
     * UIManager are not reflected.
     */
    @Override
    public Rect getVideoRect() {
        if (mRect == null) {
            mRect = getScreenRect();
        }
        return mRect;
    }

    /**
     * Cached only once the store returns a non-null URI; a null result is asked for again on the
     * next call.
     */
    @Override
    public Uri getVideoUri() {
        if (mUri == null) {
            mUri = mStore.getVideoUri(mContext);
        }
        return mUri;
    }

    @Override
    public boolean isCanPlay() {
        return mStrategy.isCanPlay(mContext);
    }

    @Override
    public boolean isLandscape() {
        return true;
    }

    @Override
    public boolean isSkipAlwaysShow() {
        return false;
    }

    @Override
    public boolean isSkipEnable() {
        return true;
    }

    @Override
    public boolean isSkipTvEnable() {
        return false;
    }

    @Override
    public boolean isSkipConfirm() {
        return false;
    }
}
