package com.dalrolio.chatservice.util;

import android.text.TextUtils;

import com.dalrolio.chatservice.model.ConfigManager;

public class HeadPicUtil {

	/** CDN url of a user's uploaded head picture of the given version; "" without one. */
	public static String getCustomPicUrl(String uid, int picVer) {
		if (TextUtils.isEmpty(uid) || picVer <= 0) {
			return "";
		}
		return ConfigManager.getCDNUrl("head/" + uid + "_" + picVer + ".jpg");
	}
}
