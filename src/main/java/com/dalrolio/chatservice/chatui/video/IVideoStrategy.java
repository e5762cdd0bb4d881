/*
 * A single yes-or-no check, made with a context, of whether a video may play now.
 */
package com.dalrolio.chatservice.chatui.video;

import android.content.Context;

/**
 * Decides whether a video may play now.
 */
public interface IVideoStrategy {
    boolean isCanPlay(Context context);
}
