/*
 * Deprecated, immutable outcome of a rewarded ad under the older API. It holds a key, a reward
 * name and amount, and a verification flag, all fixed by the constructor.
 */
package cn.mibetia.supersdk.ad.open;

@Deprecated
public class RewardVideoResult {
    private final String key;
    private final String rewardName;
    private final int rewardAmount;
    private final boolean rewardVerify;

    public RewardVideoResult(String key, String rewardName, int rewardAmount, boolean rewardVerify) {
        this.key = key;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        this.rewardVerify = rewardVerify;
    }

    public String getKey() {
        return key;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public boolean isRewardVerify() {
        return rewardVerify;
    }

    /**
     * The printed labels differ from the code names: the class appears as AdResult and the key
     * field as codeId. Any text matching on this output must use those labels.
     */
    @Override
    public String toString() {
        return "AdResult{" +
                "codeId='" + key + '\'' +
                ", rewardName='" + rewardName + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", rewardVerify=" + rewardVerify +
                '}';
    }
}
