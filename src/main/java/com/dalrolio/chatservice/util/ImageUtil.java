/*
 * Loads heads and emojis into image views. Packaged drawables are looked up by resource name
 * through ResUtil. Uploaded heads are fetched by Glide, with the packaged head as placeholder and
 * error image. Subscribed emojis come from files under their group's local folder.
 */
package com.dalrolio.chatservice.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalrolio.chatservice.model.EmojSubscribeManager;
import com.dalrolio.chatservice.model.UserInfo;

import java.io.File;

public class ImageUtil {

	public static int getHeadResId(Context context, String headPic) {
		int id = ResUtil.getId(context, "drawable", headPic);
		// Unknown names fall back to cok_default_flag. If ResUtil also gives 0 for that name, 0 is
		// returned.
		return id != 0 ? id : ResUtil.getId(context, "drawable", "cok_default_flag");
	}

	/**
	 * Shows a head: the user's uploaded picture when there is one (the packaged head stays while
	 * it loads or when it fails), else the packaged head picture.
	 */
	public static void setHeadImage(Context context, String headPic, ImageView imageView, UserInfo user) {
		if (imageView == null) {
			return;
		}
		int resId = getHeadResId(context, headPic);
		// A null user and a user without a URL both take the packaged path.
		String url = user == null ? "" : user.getHeadUrl();
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(resId);
		} else {
			// Glide cancels any earlier request into the same view, so a reused view does not get
			// a stale head later.
			Glide.with(context).load(url).apply(new RequestOptions().placeholder(resId).error(resId)).into(imageView);
		}
	}

	public static Drawable getDrawableByResName(Context context, String name) {
		int id = ResUtil.getId(context, "drawable", name);
		// Uses getDrawable(int) without a theme, and returns null when the name is not found.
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
			// A missing file, like an empty iconPath, leaves the view's current image unchanged
			// rather than clearing it.
			if (file.exists()) {
				imageView.setImageDrawable(Drawable.createFromPath(file.getAbsolutePath()));
			}
		}
	}
}
