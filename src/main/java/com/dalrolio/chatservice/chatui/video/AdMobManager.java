/*
 * Fetches a video through AdMobVideoStore and opens AdMobVideoActivity with both its URL and the
 * local path the store derives for it. The one-argument play overload finds the current game
 * activity and runs the two-argument overload on that activity's UI thread.
 */
package com.dalrolio.chatservice.chatui.video;

import android.app.Activity;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.chatui.video.impl.AdMobVideoStore;
import com.dalrolio.chatservice.view.AdMobVideoActivity;

public class AdMobManager {
	private static final String TAG = "AdMobManager";
	
	public static final String AD_MOB_URL = "https://media.example/100001/video/presentation/name=AD-02&width=1280&height=720&duration=21.mp4";
	
	/**
	 * An empty URL does nothing; the store gets a null checksum argument and the application
	 * context from UIManager.
	 */
	public void downloadAdMobVideo(String adMobUrl) {
		if(TextUtils.isEmpty(adMobUrl)) {
			return ;
		}
		SDKLog.d(TAG, "downloadSplashVideo url:" + adMobUrl);
		IVideoStore store = new AdMobVideoStore(adMobUrl);
		store.download(UIManager.getContext(), adMobUrl, null);
	}
	
	public void playAdMobVideo(Activity gameActivity, String adMobUrl) {
		SDKLog.d(TAG, "playAdMobVideo");
		try {
			SDKLog.d(TAG, "playAdMobVideo url:" + adMobUrl);
			if(TextUtils.isEmpty(adMobUrl)) {
				return ;
			}
			// The download is started first, then a second store instance for the same URL
			// supplies the local path handed to the activity.
			downloadAdMobVideo(adMobUrl);
			String videoPath = new AdMobVideoStore(adMobUrl).getVideoPath(gameActivity);
			
			SDKLog.d(TAG, "playAdMobVideo adMobUrl:" + adMobUrl + ", adMobPath:" + videoPath);
			AdMobVideoActivity.startActivity(gameActivity, adMobUrl, videoPath);

		} catch (Exception e) {
			SDKLog.e(TAG, "playSplashVideo err:", e);
		}
	}
	
	public void playAdMobVideo(final String adMobUrl) {
		final Activity gameActivity = UIManager.getGameActivity();
		// Nothing happens when there is no game activity or it is finishing, so the call can be
		// dropped silently.
		if(gameActivity != null && ! gameActivity.isFinishing()) {
			gameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					playAdMobVideo(gameActivity, adMobUrl);
				}
			});
		}
	}
}
