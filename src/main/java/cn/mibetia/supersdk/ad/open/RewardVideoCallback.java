/*
 * Interface for reward video ad events: load succeeded or failed, then play finished with
 * RewardVideoData, play failed, or skipped.
 */
package cn.mibetia.supersdk.ad.open;

import cn.mibetia.supersdk.openapi.ErrorInfo;

public interface RewardVideoCallback {
    void onRewardedAdLoaded();

    void onRewardedAdLoadFailed(ErrorInfo errorInfo);

    void onRewardedAdPlayFinished(RewardVideoData data);

    void onRewardedAdPlayFailed(ErrorInfo errorInfo);

    void onRewardedAdSkipped();
}
