/*
 * Posts JSON log records to one fixed URL as asynchronous HTTP POSTs through the shared OkHttp
 * client from HttpManager. reportChat and the tagged reportError both end up in
 * reportError(JSONObject), which serializes the object as the request body. Callers get nothing
 * back: success or failure is only written to logcat.
 */
package com.dalrolio.chatservice.chatui.log.impl;

import android.util.Log;

import com.dalrolio.chatservice.chatui.http.HttpManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReportV1Impl implements LogReportInterface {

    private static final String TAG = "LogReportV1Impl";
    private String mUrl;
    /**
     * Content type for every request body, declaring UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    LogReportV1Impl(String url) {
        mUrl = url;
    }

    /**
     * output:
     * <p>
     * {
     * "&lt;tag&gt;": {
     * "url": "",
     * "param": {}
     * }
     * }
     */
    private JSONObject getParam(String tag, String url, JSONObject param) {
        // If wrapping fails, the error is logged and root is returned without the tag entry, and
        // that object is still posted.
        JSONObject root = new JSONObject();
        try {
            root.put(tag, getParam(url, param));
        } catch (Exception e) {
            Log.e(TAG,"getParam error:",e);
        }
        return root;
    }

    /**
     * output:
     * <p>
     * {
     * "url": "",
     * "param": {}
     * }
     */
    private JSONObject getParam(String url, JSONObject param) throws JSONException {
        // With org.json, a null param removes the key, so "param" is then absent rather than null.
        JSONObject root = new JSONObject();
        root.put("url", url);
        root.put("param", param);

        return root;
    }

    @Override
    public void reportChat(JSONObject root) {
        SDKLog.d(TAG, "reportChat");
        reportError(root);
    }

    @Override
    public void reportError(String tag, String url, JSONObject body) {
        try {
            reportError(getParam(tag, url, body));
        } catch (Exception e) {
            Log.e(TAG,"reportError error:",e);
        }
    }

    @Override
    public void reportError(JSONObject root) {
        try {
            // A null root throws here, and the catch below logs it without sending anything.
            RequestBody body = RequestBody.create(JSON, root.toString());
            Request r = new Request.Builder().url(mUrl).post(body).build();
            // enqueue returns at once; the callbacks run later on OkHttp's threads, so this method
            // never blocks on the network.
            HttpManager.getInstance().getHttpClient().newCall(r).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "reportError:onFailure." + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Log.d(TAG, "reportError:onResponse.response.code:" + response.code());
                    // The body is never read. Closing the response releases its connection back to
                    // the client.
                    response.close();
                }
            });
        } catch (Exception e) {
            Log.e(TAG,"reportError error:",e);
        }
    }
}
