/*
 * Holds the outcome of one multi-text translation: the target language plus a list of
 * TranslateData entries, as handed to MultiTranslate.Listener.onTranslateComplete.
 */
package com.dalrolio.chatservice.translate;

import java.util.List;
import java.util.Map;

public class MultiTranslateResult {

    private final List<TranslateData> data;
    private final String targetLang;
    private Map<String, TranslateData> map;

    public MultiTranslateResult(String targetLang, List<TranslateData> data) {
        this.targetLang = targetLang;
        this.data = data;
    }

    public List<TranslateData> getData() {
        return data;
    }

    public String getTargetLang() {
        return targetLang;
    }

    /**
     * Debug text prints the list through each TranslateData's own toString.
     */
    @Override
    public String toString() {
        return "Result{" +
                "data='" + data + '\'' +
                ", targetLang='" + targetLang + '\'' +
                '}';
    }
}
