/*
 * Immutable record of one translation: the source language, the input text and its translated
 * text; MultiTranslateResult carries a list of these.
 */
package com.dalrolio.chatservice.translate;

public class TranslateData {

    private final String originalLang;
    private final String originalText;
    private final String translateText;

    /**
     * Values are stored as passed, with no checks, so null fields are allowed and print as null in
     * toString.
     */
    public TranslateData(String originalLang, String originalText, String translateText) {
        this.originalLang = originalLang;
        this.originalText = originalText;
        this.translateText = translateText;
    }

    public String getOriginalLang() {
        return originalLang;
    }

    public String getOriginalText() {
        return originalText;
    }

    public String getTranslateText() {
        return translateText;
    }

    @Override
    public String toString() {
        return "TranslateData{" +
                "originalLang='" + originalLang + '\'' +
                ", originalText='" + originalText + '\'' +
                ", translateText='" + translateText + '\'' +
                '}';
    }
}
