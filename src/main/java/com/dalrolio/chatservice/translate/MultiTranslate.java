/*
 * Declares the asynchronous multi-text translation contract: callers pass a MultiTranslateEntry
 * and get the outcome through a Listener, and Factory builds the V1 implementation from an API
 * token.
 */
package com.dalrolio.chatservice.translate;

import com.dalrolio.chatservice.translate.impl.MultiTranslateV1Impl;

public interface MultiTranslate {

    interface Listener {
        void onTranslateComplete(MultiTranslateEntry entry, MultiTranslateResult result);

        void onTranslateError(MultiTranslateEntry entry);
    }

    void translate(MultiTranslateEntry entry, Listener listener);

    class Factory {
        public static MultiTranslate create(String apiToken) {
            return new MultiTranslateV1Impl(apiToken);
        }
    }
}
