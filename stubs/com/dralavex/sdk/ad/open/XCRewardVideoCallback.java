package com.dralavex.sdk.ad.open;

import com.dralavex.sdk.entrance.XCError;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: rewarded video events.
 */
public interface XCRewardVideoCallback {
    void onRewardedAdLoaded();
    void onRewardedAdLoadFailed(XCError error);
    void onRewardedAdPlayFinished(XCRewardVideoData data);
    void onRewardedAdPlayFailed(XCError error);
    void onRewardedAdSkipped();
}
