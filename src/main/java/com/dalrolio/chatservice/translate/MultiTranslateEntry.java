/*
 * An immutable request value passed from TranslateManager to the batch translator, whose JSON body
 * mirrors these fields one to one.
 */
package com.dalrolio.chatservice.translate;

import java.util.List;

/**
 * A batch of texts of one channel to translate into one language; auto marks automatic
 * translation of visible messages.
 */
public class MultiTranslateEntry {
	public final int channelType;
	public final String channelId;
	/**
	 * The list is stored as given, not copied. TranslateManager rejects a null or empty list
	 * before any request is made.
	 */
	public final List<String> texts;
	public final String targetLang;
	public final boolean auto;

	public MultiTranslateEntry(int channelType, String channelId, List<String> texts, String targetLang, boolean auto) {
		this.channelType = channelType;
		this.channelId = channelId;
		this.texts = texts;
		this.targetLang = targetLang;
		this.auto = auto;
	}
}
