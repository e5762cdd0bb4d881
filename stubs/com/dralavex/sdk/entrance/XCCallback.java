package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: a value or an error.
 */
public interface XCCallback<T> {
    void onSuccess(T result);
    void onError(XCError error);
}
