package com.dralavex.sdk.ad.open;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: rewarded video events (deprecated API).
 */
public interface XCRewardVideoListener {
    void onLoaded();
    void onLoadFailed(String errMsg);
    void onPlayFinished(XCRewardVideoResult result);
    void onPlayFailed(String errMsg);
    void onSkipped();
}
