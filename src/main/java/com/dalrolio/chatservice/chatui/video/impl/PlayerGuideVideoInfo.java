/*
 * Fixed-settings video description for a guide video: the caller supplies the URI, target
 * rectangle and file path, while playability and every skip option are hard-wired on.
 */
package com.dalrolio.chatservice.chatui.video.impl;

import android.graphics.Rect;
import android.net.Uri;

import com.dalrolio.chatservice.chatui.video.IVideoInfo;

public class PlayerGuideVideoInfo implements IVideoInfo {

    private String videoPath;
    private Rect videoRect;
    private Uri videoUri;
    private boolean skipConfirm;
    
    /**
     * The three-argument form turns skip confirmation on.
     */
    public PlayerGuideVideoInfo(Uri uri, Rect rect, String path) {
        this(uri,rect,path,true);
    }

    public PlayerGuideVideoInfo(Uri uri, Rect rect, String path,boolean skipConfirm) {
        this.videoUri=uri;
        videoRect=rect;
        videoPath=path;
        this.skipConfirm=skipConfirm;
    }

    @Override
    public int getSkipDuration() {
        // Returns the same fixed value however the object was built, as does the start offset
        // below.
        return 100000;
    }

    @Override
    public int getSkipStartOffset() {
        return 5;
    }

    @Override
    public String getSkipUrl() {
        return null;
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public Rect getVideoRect() {
        return videoRect;
    }

    @Override
    public Uri getVideoUri() {
        return videoUri;
    }

    @Override
    public boolean isCanPlay() {
        // Always true, so BaseVideoPlayer never declines to show this video on playability
        // grounds.
        return true;
    }

    @Override
    public boolean isLandscape() {
        return false;
    }

    @Override
    public boolean isSkipAlwaysShow() {
        return true;
    }
    @Override
    public boolean isSkipEnable() {
        return true;
    }
    @Override
    public boolean isSkipTvEnable() {
        return true;
    }
	@Override
	public boolean isSkipConfirm() {
		return skipConfirm;
	}
}
