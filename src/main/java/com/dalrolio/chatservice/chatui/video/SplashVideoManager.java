/*
 * Coordinates a splash video: the store keeps persistent settings such as enable flag, skip URL,
 * play interval and max count, played flag and call count, the strategy and info decide whether
 * playing is allowed, and the player shows it. playSplashVideo must run before the listener and
 * download methods, because it sets mGameActivity and creates mHandler. Finish listeners are
 * called once on that handler and then removed. The native side is told about start or finish
 * through tasks posted to the GL thread.
 */
package com.dalrolio.chatservice.chatui.video;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.chatui.video.impl.SplashVideoInfo;
import com.dalrolio.chatservice.chatui.video.impl.SplashVideoPlayer;
import com.dalrolio.chatservice.chatui.video.impl.SplashVideoStore;
import com.dalrolio.chatservice.chatui.video.impl.SplashVideoStrategy;
import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SplashVideoManager{
	public interface Listener {
		void onSplashFinish();
	}

	private static final String TAG = "SplashVideoManager";
	private IVideoStore mSplashStore;
	private IVideoStrategy mSplashStrategy;
	private IVideoInfo mSplashInfo;
	private IVideoPlayer mSplashPlayer = null;
	/**
	 * Volatile because the GL thread reads it in notifyGameSplashVideoStart while other threads
	 * write it.
	 */
	private volatile boolean mSplashPlayed = false;
	private Activity mGameActivity;
	private List<Listener> mListeners;
	/**
	 * Created in playSplashVideo on the calling thread's Looper; it is null until then, so posting
	 * to it before the first play call throws.
	 */
	private Handler mHandler;

	public SplashVideoManager() {
		mListeners = new ArrayList<>();
		mSplashStore = new SplashVideoStore();
		mSplashStrategy = new SplashVideoStrategy(mSplashStore);
		mSplashInfo = new SplashVideoInfo(UIManager.getContext(), mSplashStrategy, mSplashStore);
	}
	
	private void releaseSplashPlayer() {
		if(mSplashPlayer != null) {
			mSplashPlayer.stopVideo();
			mSplashPlayer = null;
		}
	}
	
	/**
	 * The add is posted to mHandler so the list is changed on the same thread that runs and clears
	 * it in onSplashVideoFinish; an equal listener already present is not added again.
	 */
	public void addSplashFinishListener(final Listener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(! mListeners.contains(listener)) {
					mListeners.add(listener);
				}
			}
		});
	}

	/**
	 * Both url and md5 are needed, and the download runs only when UIManager.checkActivity accepts
	 * the activity saved by playSplashVideo.
	 */
	public void downloadSplashVideo(String url, String md5) {
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
			return ;
		}
		SDKLog.d(TAG, "downloadSplashVideo url:" + url + ", md5:" + md5);
		if (UIManager.checkActivity(mGameActivity)) {
			mSplashStore.download(mGameActivity.getApplication(),
					url, md5);
		}
	}
	
	public String getSplashSkipUrl() {
		return mSplashInfo.getSkipUrl();
	}
	
	public boolean isSplashEnable() {
		return mSplashInfo.isCanPlay();
	}
	
	public boolean isSplashPlayed() {
		return mSplashPlayed;
	}
	
	public void notifyGameSplashVideoStart() {
		SDKLog.d(TAG, "notifyGameSplashVideoStart");
		ECGNativeJniAdapter.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// If the splash is playing, the native side starts its launch video flow;
				// otherwise it is told at once that the launch video has finished.
				if(mSplashPlayed) {
					ECGNativeJniAdapter.startPlayLaunchVideo();
				} else {
					ECGNativeJniAdapter.playLaunchVideoFinish();
				}
			}
		});
	}
	
	public void onPause() {
		if(mSplashPlayer != null) {
			mSplashPlayer.onPause();
		}
	}
	
	public void onResume() {
		if(mSplashPlayer != null) {
			mSplashPlayer.onResume();
		}
	}
	
	public void onSplashVideoFinish() {
		SDKLog.d(TAG, "onSplashVideoFinish");
		// Cleared first, so a later notifyGameSplashVideoStart reports finish instead of start.
		mSplashPlayed = false;
		ECGNativeJniAdapter.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				ECGNativeJniAdapter.playLaunchVideoFinish();
			}
		});
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Each listener is called once and removed, so a listener must register again to
				// hear about a later splash.
				Iterator<Listener> it = mListeners.iterator();
				while(it.hasNext()) {
					Listener listener = it.next();
					if(listener != null) {
						listener.onSplashFinish();
					}
					it.remove();
				}
			}
		});
	}

	public void playSplashVideo(Activity gameActivity) {
		SDKLog.d(TAG, "playSplashVideo");
		try {
			mGameActivity = gameActivity;
			// new Handler() needs a Looper on the calling thread, so this method must be called
			// from such a thread, such as the main thread.
			mHandler = new Handler();
			// Any earlier player is stopped before being replaced, so only one player is held at a
			// time.
			releaseSplashPlayer();
			mSplashPlayer = new SplashVideoPlayer(this);
			mSplashPlayer.showVideo(gameActivity, mSplashInfo);
			// The played flag, and the persisted played mark, follow playVideo's return value.
			mSplashPlayed = mSplashPlayer.playVideo();
			SDKLog.d(TAG, "splashPlayed:" + mSplashPlayed);
			if(mSplashPlayed) {
				mSplashStore.setPlayed(mGameActivity.getApplication(), true);
			}
			// The call count grows by one on every call that gets this far, whether or not the
			// video played.
			int count = mSplashStore.getPlayCallCount(mGameActivity.getApplication());
			mSplashStore.setPlayCallCount(mGameActivity.getApplication(), count + 1);
		} catch (Exception e) {
			SDKLog.e(TAG, "playSplashVideo err:", e);
		}
	}
	
	public void setSplashEnable(boolean enable) {
		mSplashStore.setEnable(UIManager.getContext(), enable);
	}
	
	public void setSplashSkipUrl(String skipUrl) {
		if(TextUtils.isEmpty(skipUrl)) {
			return ;
		}
		mSplashStore.setSkipUrl(UIManager.getContext(), skipUrl);
	}

	/**
	 * interval and maxCount are only stored here; how they are read is up to the store and
	 * strategy.
	 */
	public void setStrategy(int interval, int maxCount) {
		mSplashStore.setPlayInterval(UIManager.getContext(), interval, maxCount);
	}
}
