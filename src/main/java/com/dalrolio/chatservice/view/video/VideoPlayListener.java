/*
 * Callbacks for each stage of a video's playback, from preparation to completion, stop or error.
 */
package com.dalrolio.chatservice.view.video;

/**
 * Told how a video's playback goes.
 */
public interface VideoPlayListener {
    void onPlayPrepared();

    void onPlayStart();

    void onPlayStop();

    void onPlayComplete();

    void onPlayError();
}
