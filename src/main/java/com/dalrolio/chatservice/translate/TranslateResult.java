/*
 * The immutable result of one single-text translation. TranslateV2Impl builds it from the answer's
 * data object and passes it to the listener on the main thread.
 */
package com.dalrolio.chatservice.translate;

/**
 * One text's translation: the language it was in, the language asked for, the translated text.
 */
public class TranslateResult {
	private final String originalLang;
	/**
	 * When the answer omits targetLang, TranslateV2Impl fills in the requested dstLang, so this
	 * holds the asked-for language rather than necessarily one the server reported.
	 */
	private final String targetLang;
	private final String message;

	public TranslateResult(String originalLang, String targetLang, String message) {
		this.originalLang = originalLang;
		this.targetLang = targetLang;
		this.message = message;
	}

	public String getOriginalLang() {
		return originalLang;
	}

	public String getTargetLang() {
		return targetLang;
	}

	public String getMessage() {
		return message;
	}
}
