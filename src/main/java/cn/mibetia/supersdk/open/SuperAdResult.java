/*
 * Holds the outcome of a reward grant as four values fixed at construction; there are no setters,
 * so callers can only read them back through the getters or print them with toString.
 */
package cn.mibetia.supersdk.open;

public class SuperAdResult {

    /**
     * 广告位 ID
     */
    private String codeId;
    /**
     * 获得的奖励名称
     */
    private String rewardName;
    /**
     * 获得的奖励数量
     */
    private int rewardAmount;
    /**
     * 是否发放奖励成功
     * true：成功 false：失败
     */
    private boolean rewardVerify;

    /**
     * Stores each argument as given, so a null codeId or rewardName stays null and appears as
     * 'null' in toString.
     */
    public SuperAdResult(String codeId, String rewardName, int rewardAmount, boolean rewardVerify) {
        this.codeId = codeId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        this.rewardVerify = rewardVerify;
    }

    public String getCodeId() {
        return codeId;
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

    @Override
    public String toString() {
        return "SuperAdResult{" +
                "codeId='" + codeId + '\'' +
                ", rewardName='" + rewardName + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", rewardVerify=" + rewardVerify +
                '}';
    }
}
