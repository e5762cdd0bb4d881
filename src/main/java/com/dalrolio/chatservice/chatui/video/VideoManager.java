/*
 * Holds one process-wide instance that owns the splash and ad managers, plus an optional guide
 * video player supplied from outside. Pause and resume are forwarded to the splash manager and, if
 * set, to the guide player.
 */
package com.dalrolio.chatservice.chatui.video;

import com.dalrolio.chatservice.chatui.video.impl.PlayerGuideVideoPlayer;

public class VideoManager {
	private static final String TAG = "VideoManager";
	private SplashVideoManager mSplashManager;
	private AdMobManager mAdMobManger;
	private PlayerGuideVideoPlayer mPlayer;
	
	/**
	 * The JVM initializes this holder class once, on the first getInstance call, so the instance
	 * is created lazily and only once.
	 */
	private static class Instance {
	    public static final VideoManager instance = new VideoManager();
	}
	
	public static VideoManager getInstance() {
		return Instance.instance;
	}
	
	private VideoManager() {
		mSplashManager = new SplashVideoManager();
		mAdMobManger = new AdMobManager();
	}

	public AdMobManager getAdMobManger() {
		return mAdMobManger;
	}

	public SplashVideoManager getSplashManager() {
		return mSplashManager;
	}
	
	public void onPause() {
		if (mSplashManager != null) {
			mSplashManager.onPause();
		}
		
		if(mPlayer != null) {
			mPlayer.onPause();
		}
	}
	
	public void onResume() {
		if (mSplashManager != null) {
			mSplashManager.onResume();
		}
		
		if(mPlayer != null) {
			mPlayer.onResume();
		}
	}

	/**
	 * Replaces any earlier player; passing null stops forwarding pause and resume to a guide
	 * player.
	 */
	public void setPlayerGuideVideoPlayer(PlayerGuideVideoPlayer player) {
		mPlayer = player;
	}
	
}
