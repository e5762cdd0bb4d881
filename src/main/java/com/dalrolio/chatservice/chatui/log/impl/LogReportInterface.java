/*
 * Contract for sending JSON log records, with a factory that picks the implementation.
 */
package com.dalrolio.chatservice.chatui.log.impl;

import org.json.JSONObject;

public interface LogReportInterface {

    /**
     * Returns a new LogReportV1Impl for each call, bound to the given url.
     */
    class Factory {
        public static LogReportInterface create(String url) {
            return new LogReportV1Impl(url);
        }
    }


    void reportChat(JSONObject root);

    void reportError(String tag, String messageId, JSONObject body);

    void reportError(JSONObject root);

}
