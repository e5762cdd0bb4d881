/*
 * Describes one video to play: where it comes from (URI or file path), the on-screen rectangle it
 * fills, and whether and how its skip control is offered.
 */
package com.dalrolio.chatservice.chatui.video;

import android.graphics.Rect;
import android.net.Uri;

public interface IVideoInfo {


    int getSkipDuration();
    int getSkipStartOffset();
    String getSkipUrl();
    String getVideoPath();
    Rect getVideoRect();
    Uri getVideoUri();
    boolean isCanPlay();
    boolean isLandscape();
    boolean isSkipAlwaysShow();


    boolean isSkipConfirm();
    boolean  isSkipEnable();
    boolean  isSkipTvEnable();

}
