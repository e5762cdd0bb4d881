/*
 * Reduces the generic callback to a plain success or failure signal: the body is read as a string
 * and then dropped, and error details are not passed on.
 */
package com.dalrolio.optc.log.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The log SDK's callback: a 2xx answer is onSuccess, a network error or any other status is
 * onFailed.
 */
public abstract class ElexCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read in full here, before OkHttpUtils closes the response.
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailed();
    }

    @Override
    public void onResponse(String response, int id) {
        onSuccess();
    }

    public abstract void onSuccess();

    public abstract void onFailed();
}
