/*
 * Parses sticker messages: a private helper strips the surrounding brackets, and the two public
 * readers split what is left at the first colon into a name and a scale.
 */
package com.dalrolio.chatservice.model;

import android.text.TextUtils;

/**
 * The packaged stickers a message may consist of: "[sticker_name]" or "[sticker_name:scale]".
 */
public class StickManager {

	private static String inner(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return null;
		}
		String text = msg.trim();
		// At least one character must sit between the brackets, so "[]" and "[x" are no sticker;
		// whitespace outside the brackets is dropped by the trim.
		if (text.length() < 3 || text.charAt(0) != '[' || text.charAt(text.length() - 1) != ']') {
			return null;
		}
		return text.substring(1, text.length() - 1);
	}

	/** The sticker's drawable name, or null when the message is no sticker. */
	public static String getPredefinedEmoj(String msg) {
		String inner = inner(msg);
		if (inner == null) {
			return null;
		}
		int colon = inner.indexOf(':');
		return colon >= 0 ? inner.substring(0, colon) : inner;
	}

	/** The sticker's scale, 1 when none is given. */
	public static double getPredefinedEmojScale(String msg) {
		String inner = inner(msg);
		// Example: "[smile:1.5]" gives 1.5, while "[smile]", a non-sticker or "[smile:big]" all
		// give 1.
		int colon = inner == null ? -1 : inner.indexOf(':');
		if (colon < 0) {
			return 1;
		}
		try {
			return Double.parseDouble(inner.substring(colon + 1));
		} catch (NumberFormatException e) {
			return 1;
		}
	}
}
