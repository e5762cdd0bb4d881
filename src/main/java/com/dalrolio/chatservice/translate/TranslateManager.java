/*
 * The single entry point for translation. Each translate overload first rejects empty input by
 * calling the listener's error method straight away, then hands the entry to the implementation
 * its factory creates. The batch path is created from apiToken and the single-text path from
 * API_VERSION. disableLang is shared state that any thread may read or replace.
 */
package com.dalrolio.chatservice.translate;

import android.text.TextUtils;


/**
 * Sends translation requests to the translate server: batches through the multi API, single
 * texts through the v2 API.
 */
public class TranslateManager {

	/** token of the multi translate API */
	public static String apiToken = "";
	public static final String API_VERSION = "v2";

	public void translate(MultiTranslateEntry entry, MultiTranslate.Listener listener) {
		// This check reports its error synchronously on the caller's thread, and the listener may
		// be given a null entry.
		if (entry == null || entry.texts == null || entry.texts.isEmpty()) {
			if (listener != null) {
				listener.onTranslateError(entry);
			}
			return;
		}
		MultiTranslate.Factory.create(apiToken).translate(entry, listener);
	}

	public void translate(TranslateEntry entry, Translate.Listener listener) {
		if (entry == null || TextUtils.isEmpty(entry.message)) {
			if (listener != null) {
				listener.onTranslateError(entry);
			}
			return;
		}
		Translate.Factory.create(API_VERSION).translate(entry, listener);
	}

	/**
	 * volatile, so a value set on one thread is seen by readers on others. It is never null,
	 * because the setter maps null to "".
	 */
	private volatile String disableLang = "";

	/** Languages that are not auto-translated, "a|b". */
	public String getDisableLang() {
		return disableLang;
	}

	public void setDisableLang(String disableLang) {
		this.disableLang = disableLang == null ? "" : disableLang;
	}

	private static TranslateManager instance;

	/**
	 * synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized TranslateManager getInstance() {
		if (instance == null) {
			instance = new TranslateManager();
		}
		return instance;
	}
}
