/*
 * A group is itself an Emoji holding member emojis; EmojiManager lists it as subscribed only when
 * it is subscribed and not expired.
 */
package com.dalrolio.chatservice.emoj.model;

import java.util.List;

/**
 * A tab of emojis; sticker packs may be bought (price) and expire.
 */
public interface EmojiGroup extends Emoji {

	int getColumnCount();

	List<? extends Emoji> getEmojis();

	int getPrice();

	boolean isExpired();

	boolean isSubed();
}
