package com.dalrolio.chatservice.emoj.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The emojis used last, newest first, at most MAX of them.
 */
public class RecentEmoji {

	public static final int MAX = 24;
	private final List<Emoji> emojis = new ArrayList<>();

	public synchronized void addEmoji(Emoji emoji) {
		if (emoji == null) {
			return;
		}
		emojis.remove(emoji);
		emojis.add(0, emoji);
		while (emojis.size() > MAX) {
			emojis.remove(emojis.size() - 1);
		}
	}

	public synchronized List<Emoji> getRecentEmojis() {
		return new ArrayList<>(emojis);
	}
}
