/*
 * Callback for OkHttpUtils requests: T is whatever parseNetworkResponse returns, and that value is
 * what onResponse later receives.
 */
package com.dalrolio.optc.log.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of one request made through OkHttpUtils. parseNetworkResponse runs on the network thread
 * for a 2xx response; onResponse and onError run on the main thread. id is the request's id.
 */
public abstract class Callback<T> {

    /**
     * An exception thrown here is reported through onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
