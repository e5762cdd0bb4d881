package com.dralavex.sdk.channel;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: channel pay results.
 */
public interface XCChannelPayListener {
    void onFinished();
    void onCancel();
    void onFail(String message);
}
