/*
 * Callback for one translation: onTranslateFinish must be implemented, while onTranslateError does
 * nothing unless overridden.
 */
package com.dalrolio.chatservice.util;

import com.dalrolio.chatservice.translate.TranslateEntry;

/**
 * Told how one message's translation went.
 */
public interface TranslateListener {
	void onTranslateFinish(String translatedMsg);

	default void onTranslateError(TranslateEntry entry) {
	}
}
