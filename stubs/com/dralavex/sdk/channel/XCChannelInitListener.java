package com.dralavex.sdk.channel;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: channel init result.
 */
public interface XCChannelInitListener {
    void onSuccess();
    void onFail(String message);
}
