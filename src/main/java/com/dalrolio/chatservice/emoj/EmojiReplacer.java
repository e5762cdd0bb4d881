/*
 * Draws the emoji codes in a span as images; EmojiManager passes null as the fallback.
 */
package com.dalrolio.chatservice.emoj;

import android.content.Context;
import android.text.Spannable;

public interface EmojiReplacer {
	void replaceWithImages(Context context, Spannable text, float emojiSize, float emojiScale, EmojiReplacer fallback);
}
