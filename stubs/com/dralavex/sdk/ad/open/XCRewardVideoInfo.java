package com.dralavex.sdk.ad.open;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: which rewarded video
 * to load or show, built with its Builder.
 */
public class XCRewardVideoInfo {
    private int adType;
    private String adUnitId;
    private String adSceneTag;

    public int getAdType() { return adType; }
    public String getAdUnitId() { return adUnitId; }
    public String getAdSceneTag() { return adSceneTag; }

    public static class Builder {
        private final XCRewardVideoInfo info = new XCRewardVideoInfo();

        public Builder setAdType(int adType) { info.adType = adType; return this; }
        public Builder setAdUnitId(String adUnitId) { info.adUnitId = adUnitId; return this; }
        public Builder setAdSceneTag(String adSceneTag) { info.adSceneTag = adSceneTag; return this; }
        public XCRewardVideoInfo build() { return info; }
    }
}
