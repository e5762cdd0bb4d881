package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: a value or an error message.
 */
public interface XCCallback4<T> {
    void onSuccess(T result);
    void onFail(String msg);
}
