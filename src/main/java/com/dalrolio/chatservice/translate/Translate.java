/*
 * Single-text translation contract: translate takes a TranslateEntry and reports success or
 * failure to a Listener, and Factory returns the V2 implementation built with the given version
 * string.
 */
package com.dalrolio.chatservice.translate;

import com.dalrolio.chatservice.translate.impl.TranslateV2Impl;

public interface Translate {

    interface Listener {
        void onTranslateComplete(TranslateEntry entry, TranslateResult result);

        void onTranslateError(TranslateEntry entry);
    }

    void translate(TranslateEntry entry, Listener listener);

    class Factory {
        public static Translate create(String apiVersion) {
            return new TranslateV2Impl(apiVersion);
        }
    }
}
