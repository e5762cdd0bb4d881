/*
 * Decides whether an alliance qualifies by checking an AllianceInfo against configured thresholds.
 * Durations come in as hours and are stored as milliseconds. A negative value means use the
 * default or skip the check, and the no-arg constructor sets -1 everywhere. isEnable compares the
 * current time from TimeManager with the info's create and join times, so those times must be in
 * milliseconds too.
 */
package com.dalrolio.chatservice.chatui.mamager.model;

import com.dalrolio.chatservice.model.TimeManager;

import java.util.HashSet;
import java.util.Set;

public class AllianceConfig {

    private static final long HOUR = 60 * 60 * 1000L;
    /**
     * Defaults used when no minimum age is set: 3 days since creation and 6 days since joining.
     */
    private static final long DEFAULT_CREATE_TIME = 3 * 24 * HOUR;
    private static final long DEFAULT_JOIN_TIME = 6 * 24 * HOUR;

    final Set<String> mIdSet = new HashSet<>();
    final int mMemberCount;
    final int mRank;
    final double mCreateTime;
    final double mJoinTime;

    public AllianceConfig() {
        mMemberCount = -1;
        mRank = -1;
        mCreateTime = -1;
        mJoinTime = -1;
    }

    public AllianceConfig(Set<String> set, int memberCount, int rank, double createTime, double joinTime) {
        mIdSet.addAll(set);
        mMemberCount = memberCount;
        mRank = rank;
        // Example: a createTime of 48 gives 48 × 3,600,000 = 172,800,000 ms. A negative input
        // stays negative after scaling, so it still selects the default.
        mCreateTime = createTime * HOUR;
        mJoinTime = joinTime * HOUR;
    }

    public boolean isEnable(AllianceInfo info) {
        if (info == null) {
            return false;
        }
        long current = TimeManager.getInstance().getCurrentTimeMS();
        double createTime = mCreateTime < 0 ? DEFAULT_CREATE_TIME : mCreateTime;
        if (current - info.getCreateTime() < createTime) {
            return false;
        }
        double joinTime = mJoinTime < 0 ? DEFAULT_JOIN_TIME : mJoinTime;
        if (current - info.getJoinTime() < joinTime) {
            return false;
        }
        // An empty id set allows every alliance; otherwise the alliance id must be in the set.
        if (mIdSet != null && !mIdSet.isEmpty() && !mIdSet.contains(info.getAllianceId())) {
            return false;
        }
        if (mMemberCount >= 0) {
            if (info.getMemberCount() < mMemberCount) {
                return false;
            }
        }
        if (mRank >= 0) {
            if (info.getRank() < mRank) {
                return false;
            }
        }
        return true;
    }
}
