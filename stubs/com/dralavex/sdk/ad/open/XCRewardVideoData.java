package com.dralavex.sdk.ad.open;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: the watched video's unit and scene.
 */
public class XCRewardVideoData {
    private String adUnitId;
    private String adSceneTag;

    public XCRewardVideoData(String adUnitId, String adSceneTag) {
        this.adUnitId = adUnitId;
        this.adSceneTag = adSceneTag;
    }

    public String getAdUnitId() { return adUnitId; }
    public String getAdSceneTag() { return adSceneTag; }
}
