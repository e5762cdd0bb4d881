/*
 * Wraps one shared OkHttpClient for form POSTs. PostFormBuilder gathers a URL and ordered
 * parameters, build turns them into a Request inside a RequestCall, and execute enqueues it on the
 * shared client. Network failures, non-2xx codes and exceptions from parsing all end in onError, a
 * parsed result in onResponse; both are posted to the main thread through one Handler, while
 * parsing stays on okhttp's thread.
 */
package com.dalrolio.optc.log.http;

import android.os.Handler;
import android.os.Looper;

import com.dalrolio.optc.log.http.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A small HTTP layer over okhttp3: OkHttpUtils.post().url(..).addParams(..).build().execute(cb)
 * sends a form POST on okhttp's threads and hands the result to the callback on the main thread.
 */
public class OkHttpUtils {
    /**
     * One limit for connect, read and write; a call that times out reaches onError through
     * onFailure.
     */
    private static final long TIMEOUT_SECONDS = 10;

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    /**
     * Bound to the main looper, so both result callbacks run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The lock is taken only while instance is still null; later calls return it without locking.
     */
    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String url;
        /**
         * Keeps the order parameters were added in; a repeated key keeps its first place but takes
         * the last value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** A null value is sent as an empty string. */
        public PostFormBuilder addParams(String key, String value) {
            params.put(key, value == null ? "" : value);
            return this;
        }

        public RequestCall build() {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            // Every call built here carries id 0.
            return new RequestCall(new Request.Builder().url(url).post(body.build()).build(), 0);
        }
    }

    public static class RequestCall {
        private final Request request;
        private final int id;

        RequestCall(Request request, int id) {
            this.request = request;
            this.id = id;
        }

        public <T> void execute(final Callback<T> callback) {
            final OkHttpUtils utils = getInstance();
            utils.okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final okhttp3.Call call, final IOException e) {
                    utils.sendFailure(call, e, callback, id);
                }

                @Override
                public void onResponse(final okhttp3.Call call, Response response) {
                    try {
                        // A non-2xx answer becomes an IOException naming the code, so
                        // parseNetworkResponse never sees error bodies.
                        if (!response.isSuccessful()) {
                            utils.sendFailure(call, new IOException("request failed, response code: " + response.code()), callback, id);
                            return;
                        }
                        // Parsing runs here on okhttp's thread, before the post, so reading the
                        // body stays off the main thread.
                        final T result = callback.parseNetworkResponse(response, id);
                        utils.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                            }
                        });
                    } catch (Exception e) {
                        // Catches exceptions from parseNetworkResponse, such as a failed body
                        // read, and reports them like a network error.
                        utils.sendFailure(call, e, callback, id);
                    } finally {
                        // Closed on every path, so the parsed result must not need the response
                        // after this.
                        response.close();
                    }
                }
            });
        }
    }

    /**
     * Posts onError to the main thread, passing the okhttp call and the exception through
     * unchanged.
     */
    private <T> void sendFailure(final okhttp3.Call call, final Exception e, final Callback<T> callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
