/*
 * Describes one translation request and gives it value identity: equals and hashCode both use a
 * key built once in the constructor from the message and target language, so equal requests also
 * hash alike as map or set keys.
 */
package com.dalrolio.chatservice.translate;

import android.text.TextUtils;

public class TranslateEntry {

    public final String message; // 要翻译的文本
    public final String srcLang; // 原始语言，可以为空
    public final String dstLang; // 目标语言
    public final String hash;

    public TranslateEntry(String message, String dstLang) {
        this.message = message;
        this.srcLang = "";
        this.dstLang = dstLang;
        this.hash = generateHash();
    }

    public TranslateEntry(String message, String srcLang, String dstLang) {
        this.message = message;
        this.srcLang = srcLang;
        this.dstLang = dstLang;
        this.hash = generateHash();
    }

    /**
     * Key is message, bar, target language, bar, with null or empty parts left out: "hi" to "en"
     * gives "hi|en|", and a null message to "en" gives "|en|". srcLang is not part of the key, so
     * two requests that differ only in source language are equal.
     */
    private String generateHash() {
        StringBuffer hashBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(message)) {
            hashBuffer.append(message);
        }
        hashBuffer.append("|");
        if (!TextUtils.isEmpty(dstLang)) {
            hashBuffer.append(dstLang);
        }
        hashBuffer.append("|");
        return hashBuffer.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof TranslateEntry)) {
            return false;
        }

        TranslateEntry entry = (TranslateEntry) obj;

        if (TextUtils.isEmpty(entry.hash)) {
            return TextUtils.isEmpty(hash);
        }

        return entry.hash.equals(hash);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int hashCode() {
        return hash.hashCode();
    }
}
