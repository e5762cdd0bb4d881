package com.dralavex.sdk.ad.open;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: the reward of a watched video (deprecated API).
 */
public class XCRewardVideoResult {
    private String key;
    private String rewardName;
    private int rewardAmount;
    private boolean rewardVerify;

    public XCRewardVideoResult(String key, String rewardName, int rewardAmount, boolean rewardVerify) {
        this.key = key;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        this.rewardVerify = rewardVerify;
    }

    public String getKey() { return key; }
    public String getRewardName() { return rewardName; }
    public int getRewardAmount() { return rewardAmount; }
    public boolean isRewardVerify() { return rewardVerify; }
}
