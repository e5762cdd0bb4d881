/*
 * Interface for five reward video events: load done or failed, play finished with a
 * RewardVideoResult, play failed, or skipped.
 */
package cn.mibetia.supersdk.ad.open;

/**
 * Deprecated form of RewardVideoCallback: failures arrive as plain messages.
 */
@Deprecated
public interface RewardVideoListener {
    void onLoaded();

    void onLoadFailed(String errMsg);

    void onPlayFinished(RewardVideoResult result);

    void onPlayFailed(String errMsg);

    void onSkipped();
}
