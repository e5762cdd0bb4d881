/*
 * Static holder for shared Facebook state and two native callbacks into the game library.
 * isSupportFacebook checks by reflection whether the Facebook SDK class is on the classpath, so
 * the same code runs with or without that library.
 */
package org.dalvaria.stac.empire.sns;

import android.app.Activity;
import android.util.Log;

/**
 * Facebook state shared with the game. preRequest is the request that was waiting for a login
 * (5: a feed), feedType the kind of that feed.
 */
public class FBUtil {
	private static final String TAG = "COK_FBUtil";

	public static int preRequest = 0;
	public static int feedType = 0;

	/**
	 * Native methods need the game's native library loaded first; calling them earlier throws
	 * UnsatisfiedLinkError.
	 */
	public static native void nativeFbDialogResult(int result);

	public static native void nativeSetIsLogin(boolean isLogin, String userId, String userName, String token);

	public static boolean isSupportFacebook() {
		try {
			Class.forName("com.facebook.FacebookSdk");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * This build keeps no feed of its own: the waiting request is cleared.
	 */
	public static void rePublishFeedDialog() {
		Log.d(TAG, "rePublishFeedDialog feedType=" + feedType);
		preRequest = 0;
	}

	public static void createLikeButton(Activity activity) {
		Log.d(TAG, "createLikeButton: no like button in this build");
	}
}
