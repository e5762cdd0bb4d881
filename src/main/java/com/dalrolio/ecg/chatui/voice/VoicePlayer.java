/*
 * Plays one voice chat message at a time through a single shared MediaPlayer, and pauses a
 * cocos2d-x game's background music while it plays. playVoice stops whatever was playing, checks
 * the new message, stores it with its listener and hands off to startVoice. startVoice builds and
 * starts a fresh player from the message's local file. The completion, error, pause and stop paths
 * reset the shared message state, and each of them tries to resume the game music.
 */
package com.dalrolio.ecg.chatui.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.ecg.chatui.data.model.IMessage;

import java.io.File;
import java.lang.reflect.Method;

public class VoicePlayer implements
        MediaPlayer.OnCompletionListener
        , MediaPlayer.OnErrorListener
{
    private static final String TAG = "VoicePlayer";
    private Context mContext;
    private MediaPlayer mPlayer;
    /**
     * The message now playing. isPlaying(IMessage) compares against it by reference, and it is
     * null when idle or after completion.
     */
    private IMessage mMessage;
    private OnPlayListener mListener;

    /**
     * Gate for playVoice: rejects null, expired or invalid messages and any type other than voice.
     */
    private boolean checkVoiceMessage(IMessage message) {
        // 5 is the voice message type
        return message != null && 5 == message.getType() && !message.isExpire() && message.isValid();
    }

    private boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Errors reach the listener through onPlayFinish, the same callback as a normal end. The
     * listener is passed in because stopVoice may already have cleared mListener.
     */
    private void onPlayError(OnPlayListener listener) {
        if (listener != null) {
            listener.onPlayFinish();
        }
        resumeGameMusic();
    }

    private void onPlayFinish(OnPlayListener listener) {
        if (listener != null) {
            listener.onPlayFinish();
        }
        resumeGameMusic();
    }

    /**
     * Looks up the cocos2d-x helper class by name and calls its static pauseBackgroundMusic
     * through reflection, so no compile-time dependency on the engine exists. Any failure,
     * including the class being absent, is swallowed.
     */
    public static void pauseGameMusic() {
        try {
            Class<?> clazz = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");
            Method method = clazz.getMethod("pauseBackgroundMusic");
            method.invoke((Object)null);
        } catch (Exception e) {

        };
    }

    /**
     * Every finish, error, stop and cancel path calls this, so it may run when nothing was paused.
     */
    public static void resumeGameMusic() {
        try {
            Class<?> clazz = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");
            Method method = clazz.getMethod("resumeBackgroundMusic");
            method.invoke((Object)null);
        } catch (Exception e) {

        };
    }

    /**
     * Requires mMessage to be set first. prepare() is synchronous, so a missing or unreadable file
     * fails here in the catch block rather than through onError.
     */
    private void startVoice(OnPlayListener listener) {
        SDKLog.d(TAG, "startVoice");
        try {
            String voicePath = null;
            voicePath = mMessage.getLocalPath();
            // An empty path becomes an exception so that it shares the cleanup of a setDataSource
            // or prepare failure.
            if (TextUtils.isEmpty(voicePath)) {
                throw new IllegalArgumentException("Source is null!");
            }
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setDataSource(mContext, Uri.fromFile(new File(voicePath)));
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.prepare();
            mPlayer.start();

            // Music is paused only after start() returns, so a failed start never pauses it.
            pauseGameMusic();
        } catch (Exception e) {
            SDKLog.e(TAG, "prepare() failed");
            // stopVoice frees the half-built player and nulls mMessage and mListener, so the
            // captured listener parameter is what gets notified.
            stopVoice();
            onPlayError(listener);
        }
    }

    private void stopMediaPlayer() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Both fields are copied first because stopVoice nulls them. The old listener then gets
     * onPlayFinish. Nothing happens when no message is set.
     */
    private void stopPreviousVoice() {
        IMessage message = mMessage;
        OnPlayListener listener = mListener;
        if (message != null) {
            stopVoice();
            if (listener != null) {
                listener.onPlayFinish();
            }
        }
    }

    private VoicePlayer() {
        mContext = UIManager.getContext();
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists.
     */
    public static VoicePlayer getInstance() {
        if (sInstance == null) {
            synchronized (VoicePlayer.class) {
                if (sInstance == null) {
                    sInstance = new VoicePlayer();
                }
            }
        }
        return sInstance;
    }
    private static volatile VoicePlayer sInstance;

    /**
     * True only for the same message object that is current, with a matching path, while the
     * player is playing.
     */
    public boolean isPlaying(IMessage message) {
        if (message != null && message == mMessage) {
            if (message.getLocalPath().equals(mMessage.getLocalPath())) {
                return isPlaying();
            }
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        SDKLog.i(TAG, "onCompletion");
        onPlayFinish(mListener);
        mMessage = null;
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        SDKLog.i(TAG, "onError() what:" + what + ", extra:" + extra);
        onPlayError(mListener);
        mMessage = null;
        return true;
    }

    public void onPause() {
        if (isPlaying()) {
            stopPreviousVoice();
        }
    }

    /**
     * The previous playback is stopped before validation, so even a rejected message interrupts
     * it. A rejected message gets onPlayError, while a failure inside startVoice gets
     * onPlayFinish.
     */
    public void playVoice(IMessage message, OnPlayListener listener) {
        SDKLog.d(TAG, "playVoice");
        stopPreviousVoice();
        if (checkVoiceMessage(message)) {
            mMessage = message;
            mListener = listener;
            startVoice(listener);
        } else {
            SDKLog.d(TAG, "playVoice check failed!");
            if (listener != null) {
                listener.onPlayError();
            }
        }
    }

    /**
     * Frees the player, drops the message and listener, and resumes music. Unlike
     * stopPreviousVoice, it notifies no one.
     */
    public void stopVoice() {
        SDKLog.d(TAG, "stopVoice");
        stopMediaPlayer();

        mMessage = null;
        mListener = null;
        resumeGameMusic();
    }

    public interface OnPlayListener {
        void onPlayError();
        void onPlayFinish();
    }
}
