/*
 * Wraps each OkHttp call and writes to SDKLog its request line and its response line with the
 * elapsed time. Above BASIC, it also writes the request and response headers.
 */
package com.dalrolio.chatservice.chatui.http;

import com.dalrolio.chatservice.chatui.log.SDKLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each HTTP call at the chosen level: NONE nothing, BASIC the request and status lines,
 * HEADERS and BODY also the headers.
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    /**
     * Volatile, so a level set from another thread is seen by the next call.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        // A null level switches logging off instead of being stored as null.
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once, so a single call logs consistently even if the level changes while it runs.
        Level current = level;
        if (current == Level.NONE) {
            return chain.proceed(request);
        }
        SDKLog.d(TAG, "--> " + request.method() + " " + request.url());
        if (current != Level.BASIC) {
            SDKLog.d(TAG, request.headers().toString());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        SDKLog.d(TAG, "<-- " + response.code() + " " + response.message() + " " + request.url()
                + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (current != Level.BASIC) {
            SDKLog.d(TAG, response.headers().toString());
        }
        return response;
    }
}
