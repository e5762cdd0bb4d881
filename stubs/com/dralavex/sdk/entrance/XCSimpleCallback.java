package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: a single value.
 */
public interface XCSimpleCallback<T> {
    void callback(T data);
}
