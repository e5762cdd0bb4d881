package com.dralavex.sdk.ad.open;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: which rewarded video
 * to load or show (deprecated API), built with its Builder.
 */
public class XCRewardVideoConfig {
    private String key;
    private String openId;
    private boolean showWhenLoaded;

    public String getKey() { return key; }
    public String getOpenId() { return openId; }
    public boolean isShowWhenLoaded() { return showWhenLoaded; }

    public static class Builder {
        private final XCRewardVideoConfig config = new XCRewardVideoConfig();

        public Builder setKey(String key) { config.key = key; return this; }
        public Builder setOpenId(String openId) { config.openId = openId; return this; }
        public Builder setShowWhenLoaded(boolean showWhenLoaded) { config.showWhenLoaded = showWhenLoaded; return this; }
        public XCRewardVideoConfig build() { return config; }
    }
}
