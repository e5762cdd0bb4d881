/*
 * Records microphone audio to an AAC file for voice messages, using one MediaRecorder at a time.
 * startRecord pauses game music, stamps the start time and records to a path from ChatFileManager.
 * stopRecord hands that path and the elapsed time to the listener, while cancelRecord deletes the
 * file instead. mStartTime doubles as the recording flag: release sets it back to -1, which
 * getDuration reads as zero.
 */
package com.dalrolio.ecg.chatui.voice;

import android.content.Context;
import android.media.MediaRecorder;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.ChatFileManager;

import java.io.File;
import java.io.IOException;

public class VoiceRecord implements MediaRecorder.OnErrorListener
{
    private static final String TAG = "VoiceRecord";
    private MediaRecorder mMediaRecorder;
    private String mCurrentVoicePath;
    private long mStartTime = -1;
    private VoiceRecordListener mListener;

    /**
     * Deletes the current output file and forgets its path. It does nothing when there is no path.
     */
    private void clear() {
        if (mCurrentVoicePath != null) {
            new File(mCurrentVoicePath).delete();
            mCurrentVoicePath = null;
        }
    }

    private MediaRecorder create() {
        final MediaRecorder mr = new MediaRecorder();

        mr.setOutputFile(mCurrentVoicePath);
        // 指定音频来源（麦克风）
        mr.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 指定音频输出格式
        mr.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        // 指定音频编码方式
        mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        return mr;
    }

    /**
     * Discards the recording: the recorder is freed before its file is deleted, and the listener
     * is not called.
     */
    public void cancelRecord() {
        release();
        clear();
        VoicePlayer.resumeGameMusic();
    }

    /**
     * Wall-clock milliseconds since startRecord. For example, a start at 1000 read at 3500 gives
     * 2500.
     */
    public long getDuration() {
        if (mStartTime < 0) return 0;

        return System.currentTimeMillis() - mStartTime;
    }

    /**
     * Maps getMaxAmplitude, the peak since the previous call in 0..32767, onto 1..maxLevel. With
     * maxLevel 7, an amplitude of 16384 gives 7*16384/32768+1 = 4, and the maximum gives 7. The
     * result is 1 when not recording or on error.
     */
    public int getVoiceLevel(int maxLevel) {
        // 检测音量
        try {
            if (mMediaRecorder != null)
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
        } catch (Exception e) {
            SDKLog.e(TAG, "getVoiceLevel err:", e);
        }

        return 1;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }

    public void release() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        mStartTime = -1;
    }

    public void setVoiceRecordListener(VoiceRecordListener listener) {
        mListener = listener;
    }

    /**
     * Calls release first so that a recorder left by an earlier call is freed. On failure the
     * recorder is released and music resumed, but the listener hears nothing.
     */
    public void startRecord(Context context) {
        try {
            release();
            VoicePlayer.pauseGameMusic();
            mStartTime = System.currentTimeMillis();
            mCurrentVoicePath = ChatFileManager.getVoiceOutPath(context.getApplicationContext());
            mMediaRecorder = create();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            SDKLog.d(TAG, "prepareMediaRecorder err:", e);
            release();
            VoicePlayer.resumeGameMusic();
        }
    }

    public void stopRecord(boolean confirmed) {
        // Path and duration are read before release, which resets mStartTime and would make the
        // duration 0. The listener gets the file whether confirmed is true or false.
        String voicePath = mCurrentVoicePath;
        long duration = getDuration();
        release();
        if (mListener != null) {
            mListener.onRecordFinish(voicePath, duration, confirmed);
        }
        VoicePlayer.resumeGameMusic();
    }

    public interface VoiceRecordListener {
        void onRecordFinish(String voicePath, long duration, boolean confirmed);
    }
}
