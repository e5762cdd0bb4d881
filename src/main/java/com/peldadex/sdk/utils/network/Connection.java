/*
 * Runs HTTP exchanges over the client from OkHttpClientManager. Callers first set parameters,
 * headers, method and content type, then call execute, which runs a GET through doGet or a POST of
 * a given body through doPost, or executeRequest, which runs any method through doRequest. Each
 * result is a RequestResult: OK with the body for status 200, IO_ERROR for any other status, an
 * exception or no network. The instance holds mutable state: the URL rewritten with query
 * parameters, a retry counter and the latest call. Reusing it therefore carries over earlier
 * retries and the rewritten URL.
 */
package com.peldadex.sdk.utils.network;

import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.SDKTools;
import com.peldadex.sdk.PeldaDexSDK;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import org.json.JSONObject;

public class Connection {
    protected String mUrlString;
    private HashMap<String, String> httpHeaders;
    private MethodType httpMethod;

    /**
     * Set when a parameter is stored and cleared once handlerUrl has written the parameters into
     * the URL.
     */
    private boolean needHandlerUrl = false;

    /**
     * Holds only entries with a non-empty value; a repeated name overwrites the earlier value.
     */
    private ConcurrentMap<String, String> mParamters = new ConcurrentHashMap<String, String>();

    private int mResponseCode;

    private URL mUrl;

    /**
     * Chooses doGet or doPost in execute. It also gates handlerUrl, which adds parameters to the
     * URL only while this is true.
     */
    private boolean isGet = true;

    /**
     * Counts retries over the instance's whole life and is never reset, so one Connection makes at
     * most three retries in total across all calls.
     */
    private int mTryCount;

    private boolean isEnableRetry = false;
    /**
     * The latest call, kept so cancelRequest can stop a request blocked in execute on another
     * thread.
     */
    private Call mCall = null;


    private ContentType mContentType = ContentType.URLENCODED;
    private static final String TAG = "PeldaDexSDK";
    private static final int MAX_TRY_COUNT = 3;

    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String CONTENT_TYPE_URLENCODE = "application/x-www-form-urlencoded";

    /**
     * request url
     */
    public Connection(String url) {

        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("Connection request url is null");
        }

        this.mUrlString = url;
    }

    public void setHttpHeaders(HashMap<String, String> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    public void setHttpMethod(MethodType httpMethod) {
        this.httpMethod = httpMethod;

    }

    /**
     * Used only by doRequest; doPost picks its media type itself.
     */
    private static MediaType convertContentType(ContentType contentType) {
        String param = "";
        if (contentType == ContentType.JSON) {
            param = CONTENT_TYPE_JSON;
        } else if (contentType == ContentType.URLENCODED) {
            param = CONTENT_TYPE_URLENCODE;
        }
        return MediaType.parse(param);
    }

    /**
     * add Parameter
     */
    public void addParamter(String name, String value) {
        // An empty name or value is ignored without error.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            mParamters.put(name, value);
            needHandlerUrl = true;
        }
    }


    public void addParamterMap(HashMap<String, String> paramMap) {
        if (paramMap == null || paramMap.size() == 0) {
            return;
        }

        Set<String> keys = paramMap.keySet();
        String value = null;
        for (String key : keys) {
            value = paramMap.get(key);
            // Entries with empty values are skipped, so they never reach the URL or the JSON.
            if (!TextUtils.isEmpty(value)) {
                mParamters.put(key, paramMap.get(key));
                needHandlerUrl = true;
            }
        }
    }

    public void setMethod(boolean isGet) {
        this.isGet = isGet;
    }

    public void cancelRequest() {
        if (mCall != null) {
            // Cancelling makes the pending execute throw; the do* methods catch that and report
            // IO_ERROR.
            mCall.cancel();
        }
    }

    public RequestResult execute() {
        return execute(null);
    }

    public RequestResult execute(String json) {
        // When offline, IO_ERROR is returned before any attempt, and no retry is counted.
        if (!SDKTools.isNetworkAvailable(PeldaDexSDK.getInstance().getApplication().getApplicationContext())) {
            RequestResult result = new RequestResult();
            result.mStatus = NetworkSuccessStatus.IO_ERROR;
            return result;
        }
        RequestResult result = null;
        if (isGet) {
            result = doGet();
        } else {
            result = doPost(json);
        }

        // With retry enabled, an IO_ERROR reruns the whole execute recursively. Example: every
        // attempt fails on a fresh instance, giving 1 + 3 = 4 attempts, and the fourth IO_ERROR is
        // returned.
        if (result == null || result.getStatus() == NetworkSuccessStatus.IO_ERROR) {
            if (!isEnableRetry) {
                return result;
            }

            if (mTryCount < MAX_TRY_COUNT) {
                ++mTryCount;
                return execute(json);
            }
        }
        return result;
    }

    /**
     * The retry switch here is the argument, not the isEnableRetry field. Headers, method and
     * content type must be set beforehand, and a missing method ends as IO_ERROR.
     */
    public RequestResult executeRequest(String json,boolean isEnableRetry) {
        if (!SDKTools.isNetworkAvailable(PeldaDexSDK.getInstance().getApplication())) {
            RequestResult result = new RequestResult();
            result.mStatus = NetworkSuccessStatus.IO_ERROR;
            return result;
        }
        RequestResult result =  doRequest(httpHeaders,httpMethod,mContentType, json);
        if (result.getStatus() == NetworkSuccessStatus.IO_ERROR) {
            if (!isEnableRetry) {
                return result;
            }
            if (mTryCount < MAX_TRY_COUNT) {
                ++mTryCount;
                return executeRequest(json,isEnableRetry);
            }
        }
        return result;

    }

    /**
     * Values are URL-encoded as UTF-8 before going into the JSON. It returns null when there are
     * no parameters, and an entry that fails to encode is logged and left out.
     */
    public JSONObject paramsToJson() {

        if (mParamters == null || mParamters.size() == 0) {
            return null;
        }

        JSONObject result = new JSONObject();
        Set<Entry<String, String>> pSet = mParamters.entrySet();
        Iterator<Entry<String, String>> iterator = pSet.iterator();
        Entry<String, String> item = null;
        while (iterator.hasNext()) {
            item = iterator.next();
            if (TextUtils.isEmpty(item.getValue())) {
                continue;
            }
            try {
                result.put(item.getKey(), URLEncoder.encode(item.getValue(), "UTF-8"));
            } catch (Exception e) {
                Log.w(TAG, "", e);
            }
        }

        return result;
    }

    /**
     * Keys are sorted with the default-locale Collator and values URL-encoded. Example: {b=2, a="x
     * y"} gives "a=x+y&b=2".
     */
    public String paramsToString() {

        if (mParamters == null || mParamters.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Set<String> keySet = mParamters.keySet();
        ArrayList<String> keyList = new ArrayList<String>(keySet);
        Collections.sort(keyList, Collator.getInstance());
        Iterator<String> iterator = keyList.iterator();
        String key = null;
        while (iterator.hasNext()) {
            key = iterator.next();
            sb.append(key);
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(mParamters.get(key), "UTF-8"));
            } catch (Exception e) {
                sb.append("");
            }
            sb.append("&");
        }
        // Drops the trailing '&' added after the last pair.
        int len = sb.length();
        if (len > 1) {
            return sb.deleteCharAt(len - 1).toString();
        } else {
            return "";
        }
    }


    private RequestResult doRequest(HashMap<String, String> headersMap, MethodType methodType, ContentType contentType, String json) {

        RequestResult result = new RequestResult();
        Response response = null;
        // Parameters land in the query only while isGet is true, which is the default, so
        // executeRequest also sends them in the URL unless setMethod(false) was called.
        handlerUrl();
        try {
            MediaType mediaType = convertContentType(contentType);
            URL url = new URL(mUrlString);
            OkHttpClient client = OkHttpClientManager.getOkHttpClient();
            RequestBody body = null;
            // A body is attached only when OkHttp says the method needs one and json is given.
            // OkHttp's builder rejects a POST-like method without a body by throwing, which the
            // catch turns into IO_ERROR.
            if (HttpMethod.requiresRequestBody(methodType.name()) && json != null) {
                body = RequestBody.create(mediaType, json);
            }
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.method(methodType.name(), body);

            if(headersMap != null){
                Headers headers = Headers.of(headersMap);
                // Replaces every header on the builder with the given map.
                builder.headers(headers);
            }

            mCall = client.newCall(builder.build());
            response = mCall.execute();
            this.mResponseCode = response.code();
            // Only exactly 200 counts as success; for example 204 is reported as IO_ERROR.
            if (this.mResponseCode != 200) {
                result.mStatus = NetworkSuccessStatus.IO_ERROR;
                return result;
            }
            String content = response.body().string();
            result.mStatus = NetworkSuccessStatus.OK;
            result.mContent = content;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result.mStatus = NetworkSuccessStatus.IO_ERROR;
        } finally {
            // Closing the response in finally releases the connection, even after the early return
            // for a non-200 status.
            if (response != null) {
                try {
                    response.close();
                    Log.e(TAG, "POST close");
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
        }
        return result;
    }

    /**
     * Executes a GET request.
     */
    private RequestResult doGet() {
        RequestResult result = new RequestResult();
        Response response = null;

        if (needHandlerUrl) {
            handlerUrl();
        }
        try {
            mUrl = new URL(mUrlString);
            Log.d(TAG, "Connection Url=" + mUrlString);
            Request request = new Request.Builder().url(mUrl).method("GET", null).build();
            mCall = OkHttpClientManager.getOkHttpClient().newCall(request);
            long current = System.currentTimeMillis();
            response = mCall.execute();
            Log.d(TAG, "Request Time Get:" + (System.currentTimeMillis() - current));
            mResponseCode = response.code();
            if (mResponseCode != 200) {
                // On a non-200 status the error body is read for the log before the response is
                // closed.
                Log.e(TAG, "Connection errMsg=" + response.body().string());
                result.mStatus = NetworkSuccessStatus.IO_ERROR;
                return result;
            }
            String content = response.body().string();
            result.mContent = content;
            Log.e(TAG, "Content=" + content);
            result.mStatus = NetworkSuccessStatus.OK;
            return result;
        } catch (SocketTimeoutException stex) {
            stex.printStackTrace();
            result.mStatus = NetworkSuccessStatus.IO_ERROR;
        } catch (Throwable t) {
            t.printStackTrace();
            result.mStatus = NetworkSuccessStatus.IO_ERROR;
        } finally {
            // The finally closes the response and then cancels the call; the result was already
            // read, so the cancel does not change it.
            try {

                if (response != null) {
                    response.close();
                }

                if (mCall != null) {
                    mCall.cancel();
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The string argument is the whole request body. Stored parameters are not added, because
     * handlerUrl returns early when isGet is false.
     */
    private RequestResult doPost(String start) {

        RequestResult result = new RequestResult();
        Response response = null;
        MediaType mediaType = null;
        String contentType = null;

        handlerUrl();

        // JSON is used only when set explicitly; any other content type posts as form-urlencoded.
        if (mContentType == ContentType.JSON) {
            contentType = CONTENT_TYPE_JSON;
        } else {
            contentType = CONTENT_TYPE_URLENCODE;
        }

        mediaType = MediaType.parse(contentType);

        try {
            URL url = new URL(mUrlString);
            OkHttpClient client = OkHttpClientManager.getOkHttpClient();
            RequestBody body = RequestBody.create(mediaType, start);
            Request request = new Request.Builder().url(url).post(body).build();
            mCall = client.newCall(request);
            Log.d(TAG, "Connection Url=" + mUrlString + ",post=" + start);
            long current = System.currentTimeMillis();
            response = mCall.execute();
            Log.d(TAG, "Request Time Post:" + (System.currentTimeMillis() - current));
            mResponseCode = response.code();
            Log.e(TAG, "Connection POST Response Code=" + mResponseCode);
            if (mResponseCode != 200) {
                result.mStatus = NetworkSuccessStatus.IO_ERROR;
                return result;
            }

            String content = response.body().string();
            result.mStatus = NetworkSuccessStatus.OK;
            result.mContent = content;
            Log.e(TAG, "Connection POST url=" + mUrlString);
            Log.e(TAG, "Connection POST params=" + start);
            Log.e(TAG, "Connection POST result=" + content);
            return result;

        } catch (SocketTimeoutException stex) {
            stex.printStackTrace();
            result.mStatus = NetworkSuccessStatus.IO_ERROR;
        } catch (Throwable t) {
            t.printStackTrace();
            result.mStatus = NetworkSuccessStatus.IO_ERROR;
        } finally {
            if (response != null) {
                try {
                    response.close();
                    Log.e(TAG, "POST close");
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }

        }

        return result;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    private void handlerUrl() {
        // Added parameters go into the URL once; a retry does not append them again.
        if (!needHandlerUrl || mParamters == null || mParamters.size() == 0) {
            return;
        }

        // For POST the parameters stay in the map and are not written to the URL.
        if (!isGet) {
            return;
        }

        Set<String> keySet = mParamters.keySet();
        String key = null;

        try {
            URL url = new URL(mUrlString);
            String query = url.getQuery();

            StringBuilder sb = new StringBuilder(mUrlString);

            if (TextUtils.isEmpty(query)) {
                sb.append("?");
            } else {
                sb.append("&");
            }

            Iterator<String> it = keySet.iterator();
            while (it.hasNext()) {
                key = it.next();
                // Values are appended as stored, without URL encoding, and in map iteration order,
                // unlike the sorted and encoded paramsToString.
                sb.append(key).append("=").append(mParamters.get(key)).append("&");
            }
            // Removes the final '&' left by the loop.
            sb.deleteCharAt(sb.length() - 1);
            mUrlString = sb.toString();
            needHandlerUrl = false;

        } catch (MalformedURLException e) {
            // A malformed URL is left as it is and needHandlerUrl stays true; the caller's own new
            // URL then throws and gives IO_ERROR.
            e.printStackTrace();
        }
    }

    public void setEnableRetry(boolean enable) {
        isEnableRetry = enable;
    }

    /**
     * Affects the media type used by doPost and doRequest, not doGet.
     */
    public void setContentType(ContentType contentType) {
        mContentType = contentType;
    }


}
