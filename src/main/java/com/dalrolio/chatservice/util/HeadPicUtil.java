/*
 * Builds head-picture addresses and head-frame animations. Uploaded pictures get a CDN path from
 * the uid and version. Frame animations are loaded from numbered PNG files in a folder that native
 * code reports.
 */
package com.dalrolio.chatservice.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dalrolio.chatservice.controller.JniController;

import com.dalrolio.chatservice.model.ConfigManager;

import java.io.File;

public class HeadPicUtil {

	/** CDN url of a user's uploaded head picture of the given version; "" without one. */
	public static String getCustomPicUrl(String uid, int picVer) {
		if (TextUtils.isEmpty(uid) || picVer <= 0) {
			return "";
		}
		// For example, uid "123" and version 4 give the CDN path head/123_4.jpg.
		return ConfigManager.getCDNUrl("head/" + uid + "_" + picVer + ".jpg");
	}

	/** The file of frame index (from 1) of a head frame in the game's frame folder. */
	public static String getFramePath(String folder, String framePicName, int index) {
		// A null folder is passed as an empty parent. For example, folder /f, name ring and index
		// 2 give /f/ring_2.png.
		return new File(folder == null ? "" : folder, framePicName + "_" + index + ".png").getAbsolutePath();
	}

	/** A head frame's frames as an animation, 125 ms each; null when one of them is missing. */
	public static AnimationDrawable getHeadFrameDrawable(String framePicName, int frameCount) {
		if (TextUtils.isEmpty(framePicName) || frameCount <= 0) {
			return null;
		}
		// Native code is asked on every call. The answer is cast to String, so a non-string answer
		// throws ClassCastException.
		String folder = (String) JniController.getInstance().excuteJNIMethod("getNativeFrameFolder", null);
		AnimationDrawable drawable = new AnimationDrawable();
		for (int i = 1; i <= frameCount; i++) {
			Drawable frame = Drawable.createFromPath(getFramePath(folder, framePicName, i));
			// All or nothing: one missing frame discards the frames built so far and returns null.
			if (frame == null) {
				return null;
			}
			// At 125 ms per frame, 8 frames make one second per cycle.
			drawable.addFrame(frame, 125);
		}
		return drawable;
	}
}
