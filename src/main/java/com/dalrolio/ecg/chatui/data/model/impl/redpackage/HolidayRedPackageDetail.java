/*
 * Exposes a parsed holiday-layout entry through the red-package detail interface. Counts map to
 * top-level fields, and the id joins the ext block's redId with the current user's server id.
 * Status comes from scanning the receiver records for the current user's uid. The sender and
 * receiver views are built fresh on each call and read the entry through a back reference to this
 * detail.
 */
package com.dalrolio.ecg.chatui.data.model.impl.redpackage;

import android.text.TextUtils;

import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IRedPackageDetail;

import java.util.ArrayList;
import java.util.List;

public class HolidayRedPackageDetail extends BaseRedPackageDetail {
    private final HolidayEntry mEntry;

    HolidayRedPackageDetail(HolidayEntry entry, int type) {
        super(type);
        mEntry = entry;
    }

    @Override
    public String getId() {
        // Example: redId abc with current server id 7 gives abc_7; the ext block and the current
        // user must both be non-null here.
        return mEntry.ext.redId + "_" + UserManager.getInstance().getCurrentUser().serverId;
    }

    @Override
    public String getItemId() {
        return mEntry.itemId;
    }

    @Override
    public int getItemMaxCount() {
        return mEntry.itemMax;
    }

    @Override
    public int getItemReceivedCount() {
        return mEntry.itemCount;
    }

    @Override
    public int getReceiveMaxCount() {
        return mEntry.max;
    }

    @Override
    public int getReceivedCount() {
        return mEntry.total;
    }

    @Override
    public List<IRedPackageFriend> getReceiverList() {
        // A null infos list yields an empty list, and each record becomes a HolidayReceiver that
        // keeps its own amount.
        List<IRedPackageFriend> list = new ArrayList<>();
        if(mEntry.infos != null) {
            for (HolidayEntry.Info info : mEntry.infos) {
                list.add(new HolidayReceiver(this, info));
            }
        }
        return list;
    }

    @Override
    public IRedPackageFriend getSender() {
        return new HolidaySender(this);
    }

    @Override
    public int getStatus() {
        return hasReceive() ? HANDLED : UNHANDLE;
    }

    static class HolidaySender implements IRedPackageFriend {
        private final IFriend mFriend;
        private final HolidayRedPackageDetail mRedPackage;

        public HolidaySender(HolidayRedPackageDetail detail) {
            mRedPackage = detail;
            mFriend = new FriendImpl(detail.mEntry.sendUid, detail.mEntry.sendName, detail.mEntry.sendHeadPic, detail.mEntry.sendHeadPicVer);
        }

        @Override
        public IFriend getFriend() {
            return mFriend;
        }

        /**
         * This layout stores no sender-side count, so the sender view always reports 0.
         */
        @Override
        public int getReceiverCount() {
            return 0;
        }

        @Override
        public IRedPackageDetail getRedPackage() {
            return mRedPackage;
        }

        @Override
        public long getTime() {
            // addingTime is treated as seconds and scaled to milliseconds, so 60 becomes 60000.
            return mRedPackage.mEntry.addingTime * 1000L;
        }

        @Override
        public boolean isSender() {
            return true;
        }
    }

    static class HolidayReceiver implements IRedPackageFriend {
        private final IFriend mFriend;
        private final HolidayRedPackageDetail mRedPackage;
        private final HolidayEntry.Info mInfo;

        public HolidayReceiver(HolidayRedPackageDetail detail, HolidayEntry.Info info) {
            mRedPackage = detail;
            mInfo = info;
            mFriend = new FriendImpl(info.uid, info.name, info.headPic, info.headPicVer);
        }

        @Override
        public IFriend getFriend() {
            return mFriend;
        }

        @Override
        public int getReceiverCount() {
            return mInfo.value;
        }

        @Override
        public IRedPackageDetail getRedPackage() {
            return mRedPackage;
        }

        @Override
        public long getTime() {
            return mInfo.time * 1000L;
        }

        @Override
        public boolean isSender() {
            return false;
        }
    }

    private boolean isCurrentUser(HolidayEntry.Info info) {
        if (info != null && info.uid != null) {
            return info.uid.equals(UserManager.getInstance().getCurrentUserId());
        }

        return false;
    }

    /**
     * Returns true at the first record whose uid equals the current user id; isCurrentUser skips
     * null records and uids.
     */
    @Override
    public boolean hasReceive() {
        if (mEntry.infos == null) {
            return false;
        }
        for (HolidayEntry.Info rp : mEntry.infos) {
            if (isCurrentUser(rp)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only a non-empty sendUid is checked; the ext block and the other fields may still be
     * missing.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(mEntry.sendUid);
    }

    /**
     * Reads the entry's top-level count directly instead of looking up the current user's record.
     */
    @Override
    public int getReceiveCount() {
        return mEntry.count;
    }
}
