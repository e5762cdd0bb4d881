package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: init result.
 */
public interface XCInitCallback {
    void onInitSuccess(XCInitData initData);
    void onInitFailed(XCError error);
}
