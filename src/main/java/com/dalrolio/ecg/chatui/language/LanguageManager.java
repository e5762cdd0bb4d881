/*
 * Forwards each lookup to the chat service's LanguageManager.getLangByKey, one overload per
 * argument count, passing every argument through unchanged.
 */
package com.dalrolio.ecg.chatui.language;

public class LanguageManager {

    public static String getLangKey(String langKey) {
        return com.dalrolio.chatservice.model.LanguageManager.getLangByKey(langKey);
    }

    /**
     * getDefaultTitle in RedPackageUIHelper uses this two-argument form.
     */
    public static String getLangKey(String langKey, String name) {
        return com.dalrolio.chatservice.model.LanguageManager.getLangByKey(langKey, name);
    }

    public static String getLangKey(String langKey, String arg1, String arg2) {
        return com.dalrolio.chatservice.model.LanguageManager.getLangByKey(langKey, arg1, arg2);
    }
}
