/*
 * Holds mail contents as a mutable bean: attacker, defender, boss and per-rate reward objects
 * alongside string and int fields, where each of the eleven fields has a getter returning it
 * unchanged and a setter overwriting it, with no validation or derived values.
 */
package com.dalrolio.chatservice.model.mail.newworldboss;

import com.dalrolio.chatservice.model.mail.monster.AttParams;
import com.dalrolio.chatservice.model.mail.monster.DefParams;
import com.dalrolio.chatservice.model.mail.monster.RateRewardParams;

import java.util.List;

public class NewWorldBossMailContents {
    private AttParams att;
    private BossParams boss;
    /**
     * createTime is kept as a String with no parsing or format check, so whatever text is set is
     * returned unchanged.
     */
    private String createTime;
    private DefParams def;
    /**
     * The int fields firstKill, type and xy default to 0 until set, so an unset value cannot be
     * told apart from an explicit zero.
     */
    private int firstKill;
    /**
     * Stays null until setRateReward is called.
     */
    private List<RateRewardParams> rateReward;
    private String reportUid;
    private String stat;
    private int type;
    private String uid;
    private int xy;

    public AttParams getAtt() {
        return this.att;
    }

    public BossParams getBoss() {
        return this.boss;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public DefParams getDef() {
        return this.def;
    }

    public int getFirstKill() {
        return this.firstKill;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's contents.
     */
    public List<RateRewardParams> getRateReward() {
        return this.rateReward;
    }

    public String getReportUid() {
        return this.reportUid;
    }

    public String getStat() {
        return this.stat;
    }

    public int getType() {
        return this.type;
    }

    public String getUid() {
        return this.uid;
    }

    public int getXy() {
        return this.xy;
    }

    public void setAtt(AttParams att) {
        this.att = att;
    }

    public void setBoss(BossParams boss) {
        this.boss = boss;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDef(DefParams def) {
        this.def = def;
    }

    public void setFirstKill(int firstKill) {
        this.firstKill = firstKill;
    }

    /**
     * Keeps the caller's list reference rather than a copy; passing null clears it.
     */
    public void setRateReward(List<RateRewardParams> rateReward) {
        this.rateReward = rateReward;
    }

    public void setReportUid(String reportUid) {
        this.reportUid = reportUid;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Stored as one int; nothing here splits it or checks its range.
     */
    public void setXy(int xy) {
        this.xy = xy;
    }
}
