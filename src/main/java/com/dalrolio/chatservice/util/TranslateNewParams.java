/*
 * Plain mutable holder for three strings, an original language, a target language and a message to
 * translate, each read and written through its own getter and setter with no validation or
 * defaults.
 */
package com.dalrolio.chatservice.util;

public class TranslateNewParams {
    private String originalLang;
    private String targetLang;
    private String translateMsg;

    public String getOriginalLang() {
        return originalLang;
    }

    public String getTargetLang() {
        return targetLang;
    }

    public String getTranslateMsg() {
        return translateMsg;
    }

    public void setOriginalLang(String originalLang) {
        this.originalLang = originalLang;
    }

    public void setTargetLang(String targetLang) {
        this.targetLang = targetLang;
    }

    public void setTranslateMsg(String translateMsg) {
        this.translateMsg = translateMsg;
    }
}
