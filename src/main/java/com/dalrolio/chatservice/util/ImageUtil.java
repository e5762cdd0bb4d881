package com.dalrolio.chatservice.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalrolio.chatservice.model.EmojSubscribeManager;

import java.io.File;

public class ImageUtil {

	public static int getHeadResId(Context context, String headPic) {
		int id = ResUtil.getId(context, "drawable", headPic);
		return id != 0 ? id : ResUtil.getId(context, "drawable", "cok_default_flag");
	}

	public static Drawable getDrawableByResName(Context context, String name) {
		int id = ResUtil.getId(context, "drawable", name);
		return id == 0 ? null : context.getResources().getDrawable(id);
	}

	/**
	 * Shows an emoji: the packaged drawable when resId is set, else the downloaded file of its
	 * group.
	 */
	public static void setEmojImage(Context context, int resId, String groupId, String iconPath, ImageView imageView, boolean big) {
		if (imageView == null) {
			return;
		}
		if (resId != 0) {
			imageView.setImageResource(resId);
			return;
		}
		if (!TextUtils.isEmpty(iconPath)) {
			File file = new File(EmojSubscribeManager.getEmojTabLocalPath(groupId), iconPath);
			if (file.exists()) {
				imageView.setImageDrawable(Drawable.createFromPath(file.getAbsolutePath()));
			}
		}
	}
}
