/*
 * EmojiManager finds an emoji in text by matching its getUnicode code and skips emojis whose code
 * is null or empty, as RecentEmoji's is.
 */
package com.dalrolio.chatservice.emoj.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One emoji or sticker: its code in text (unicode), its picture and its group.
 */
public interface Emoji {

	enum Type {
		CHAT, GAME, GAME_BIG
	}

	Drawable getDrawable(Context context);

	String getId();

	String getName();

	String getUrl();

	String getUnicode();

	String getGroupId();

	boolean isSupportInput();

	Type getType();

	int getResId();
}
