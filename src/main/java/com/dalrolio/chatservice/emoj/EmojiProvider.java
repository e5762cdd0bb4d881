/*
 * Source of emoji groups; EmojiManager.reinstall merges the groups of all installed providers.
 */
package com.dalrolio.chatservice.emoj;

import com.dalrolio.chatservice.emoj.model.EmojiGroup;

import java.util.List;

public interface EmojiProvider {
	List<EmojiGroup> getEmojis();
}
