/*
 * Exposes a parsed props-and-pay entry through the red-package detail interface. The id joins the
 * sender block's uid field with the ext block's server id, and status is taken from the entry as
 * sent. Received amounts are summed over the records or looked up in them. The sender and receiver
 * views are built fresh on each call and read the entry through a back reference. hasReceive and
 * getReceiveCount both match records against the current user id.
 */
package com.dalrolio.ecg.chatui.data.model.impl.redpackage;

import android.text.TextUtils;

import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IRedPackageDetail;

import java.util.ArrayList;
import java.util.List;

public class PropsAndPayRedPackageDetail extends BaseRedPackageDetail {
    protected final PropsAndPayEntry mEntry;

    PropsAndPayRedPackageDetail(PropsAndPayEntry entry, int type) {
        super(type);
        mEntry = entry;
    }

    @Override
    public String getId() {
        // Example: info.id r1 and ext.serverId 12 give r1_12; info and ext must both be present.
        return mEntry.info.id + "_" + mEntry.ext.serverId;
    }

    /**
     * The item maximum for this type is the sender block's goldTotal, so item counts here are gold
     * amounts.
     */
    @Override
    public int getItemMaxCount() {
        return mEntry.info.goldCount;
    }

    /**
     * Sums value over the non-null records, so records of 3, 5 and a null entry give 8, and a
     * missing list gives 0.
     */
    @Override
    public int getItemReceivedCount() {
        int total = 0;
        if(mEntry.records != null) {
            for (PropsAndPayEntry.Record rp : mEntry.records) {
                if (rp != null) {
                    total += rp.value;
                }
            }
        }
        return total;
    }


    @Override
    public int getReceiveMaxCount() {
        return mEntry.info.count;
    }

    @Override
    public int getReceivedCount() {
        return mEntry.info.receiveCount;
    }

    @Override
    public List<IRedPackageFriend> getReceiverList() {
        List<IRedPackageFriend> list = new ArrayList<>();
        if(mEntry.records != null) {
            for (PropsAndPayEntry.Record record : mEntry.records) {
                list.add(new PropsAndPayReceiver(this, record));
            }
        }
        return list;
    }

    @Override
    public IRedPackageFriend getSender() {
        return new PropsAndPaySender(this);
    }

    /**
     * Status is passed through from the JSON unchanged, while hasReceive is overridden to scan the
     * records, so the two are computed independently.
     */
    @Override
    public int getStatus() {
        return mEntry.status;
    }

    static class PropsAndPaySender implements IRedPackageFriend {
        private final IFriend mFriend;
        private final PropsAndPayRedPackageDetail mRedPackage;

        public PropsAndPaySender(PropsAndPayRedPackageDetail detail) {
            mRedPackage = detail;
            mFriend = new FriendImpl(detail.mEntry.info.uid, detail.mEntry.info.name, detail.mEntry.info.headPic, detail.mEntry.info.headPicVer);
        }

        @Override
        public IFriend getFriend() {
            return mFriend;
        }

        /**
         * The sender view reports the sender block's getNum value, the same one getReceivedCount
         * returns.
         */
        @Override
        public int getReceiverCount() {
            return mRedPackage.mEntry.info.receiveCount;
        }

        @Override
        public IRedPackageDetail getRedPackage() {
            return mRedPackage;
        }

        /**
         * Returned as stored in sendTime, without scaling; the receiver view does the same with
         * each record's time.
         */
        @Override
        public long getTime() {
            return mRedPackage.mEntry.info.time;
        }

        @Override
        public boolean isSender() {
            return true;
        }
    }

    static class PropsAndPayReceiver implements IRedPackageFriend {
        private final IFriend mFriend;
        private final PropsAndPayRedPackageDetail mRedPackage;
        private final PropsAndPayEntry.Record mRecord;

        public PropsAndPayReceiver(PropsAndPayRedPackageDetail detail, PropsAndPayEntry.Record record) {
            mRedPackage = detail;
            mRecord = record;
            mFriend = new FriendImpl(record.uid, record.name, record.headPic, record.headPicVer);
        }

        @Override
        public IFriend getFriend() {
            return mFriend;
        }

        @Override
        public int getReceiverCount() {
            return mRecord.value;
        }

        @Override
        public IRedPackageDetail getRedPackage() {
            return mRedPackage;
        }

        @Override
        public long getTime() {
            return mRecord.time;
        }

        @Override
        public boolean isSender() {
            return false;
        }
    }

    /**
     * Null records or uids never match the current user.
     */
    private boolean isCurrentUser(PropsAndPayEntry.Record record) {
        if (record != null && record.uid != null) {
            return record.uid.equals(UserManager.getInstance().getCurrentUserId());
        }

        return false;
    }

    @Override
    public boolean hasReceive() {
        if (mEntry.records == null) {
            return false;
        }
        for (PropsAndPayEntry.Record rp : mEntry.records) {
            if (isCurrentUser(rp)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(mEntry.info.id);
    }

    /**
     * hasReceive runs first, so the loop only runs when records is non-null and holds a match. It
     * returns that record's value, for example 5 when the current user's record has value 5, and 0
     * otherwise.
     */
    @Override
    public int getReceiveCount() {
        if(hasReceive()) {
            for (PropsAndPayEntry.Record rp : mEntry.records) {
                if (isCurrentUser(rp)) {
                    return rp.value;
                }
            }
        }
        return 0;
    }
}
