/*
 * Keeps the recent list under the object's lock, and getRecentEmojis hands out a copy so callers
 * can iterate without holding that lock. Because its code is null, EmojiManager.input ignores it
 * and findAllEmojis never matches it.
 */
package com.dalrolio.chatservice.emoj.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The emojis used last, newest first, at most MAX of them. As an Emoji it is the recent tab of the
 * emoji panel, shown with the framework's recent-history icon.
 */
public class RecentEmoji implements Emoji {

	public static final String ID = "recent";

	public static final int MAX = 24;
	private final List<Emoji> emojis = new ArrayList<>();

	public synchronized void addEmoji(Emoji emoji) {
		if (emoji == null) {
			return;
		}
		// remove uses equals, so using B again in [A, B] moves it to the front and gives [B, A].
		// The oldest entries fall off past MAX.
		emojis.remove(emoji);
		emojis.add(0, emoji);
		while (emojis.size() > MAX) {
			emojis.remove(emojis.size() - 1);
		}
	}

	public synchronized List<Emoji> getRecentEmojis() {
		return new ArrayList<>(emojis);
	}

	@Override
	public Drawable getDrawable(Context context) {
		// Resources.getDrawable with a theme argument needs API 21 or later.
		return context.getResources().getDrawable(getResId(), context.getTheme());
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getName() {
		return ID;
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public String getUnicode() {
		return null;
	}

	@Override
	public String getGroupId() {
		return ID;
	}

	@Override
	public boolean isSupportInput() {
		return false;
	}

	@Override
	public Type getType() {
		return Type.CHAT;
	}

	@Override
	public int getResId() {
		return android.R.drawable.ic_menu_recent_history;
	}
}
