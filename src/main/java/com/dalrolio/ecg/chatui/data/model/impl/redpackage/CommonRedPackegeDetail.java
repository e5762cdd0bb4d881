/*
 * Exposes a parsed common-package entry through the red-package detail interface. Counts come
 * straight from the envelope, and the sender and receivers are wrapped as friend views that are
 * built fresh on each call. Status is derived by scanning the receiver records for the current
 * user's uid. The wrappers keep a back reference to this detail and read its entry directly, so
 * the envelope and its sender info must be present before getSender or isValid runs.
 */
package com.dalrolio.ecg.chatui.data.model.impl.redpackage;

import android.text.TextUtils;

import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IRedPackageDetail;

import java.util.ArrayList;
import java.util.List;

public class CommonRedPackegeDetail extends BaseRedPackageDetail {
    private final CommonRedPackageEntry mEntry;

    public CommonRedPackegeDetail(CommonRedPackageEntry entry, int type) {
        super(type);
        mEntry = entry;
    }

    @Override
    public String getId() {
        // No identifier is read from the entry for this type, so every instance reports an empty
        // id.
        return "";
    }

    @Override
    public String getItemId() {
        return mEntry.envelopeInfo.itemId;
    }

    @Override
    public int getItemMaxCount() {
        return mEntry.envelopeInfo.totalCount;
    }

    @Override
    public int getItemReceivedCount() {
        return mEntry.envelopeInfo.gotCount;
    }

    @Override
    public int getReceiveMaxCount() {
        return mEntry.envelopeInfo.maxSize;
    }

    @Override
    public int getReceivedCount() {
        return mEntry.envelopeInfo.curSize;
    }

    @Override
    public List<IRedPackageFriend> getReceiverList() {
        // A new list is built on each call, and a null receiver list yields an empty list rather
        // than null. Each record needs receiverInfo set, because the CommonReceiver constructor
        // reads it at once.
        List<IRedPackageFriend> list = new ArrayList<>();
        if (mEntry.receiveInfos != null) {
            for (CommonRedPackageEntry.ReceiverInfo info : mEntry.receiveInfos) {
                list.add(new CommonReceiver(this, info));
            }
        }
        return list;
    }

    @Override
    public IRedPackageFriend getSender() {
        return new CommonSender(this);
    }

    /**
     * Example: if one of three receiver records carries the current user's uid, the status is
     * HANDLED, otherwise UNHANDLE; no other status code is produced here.
     */
    @Override
    public int getStatus() {
        return hasReceive() ? HANDLED : UNHANDLE;
    }

    static class CommonSender implements IRedPackageFriend {
        private final IFriend mFriend;
        private final CommonRedPackegeDetail mRedPackage;

        public CommonSender(CommonRedPackegeDetail detail) {
            mRedPackage = detail;
            mFriend = new FriendImpl(detail.mEntry.envelopeInfo.senderInfo.uid, detail.mEntry.envelopeInfo.senderInfo.name,
                    detail.mEntry.envelopeInfo.senderInfo.headPic, detail.mEntry.envelopeInfo.senderInfo.headPicVer);
        }

        @Override
        public IFriend getFriend() {
            return mFriend;
        }

        /**
         * For the sender view the count is the envelope's gotCount, which getItemReceivedCount
         * also returns.
         */
        @Override
        public int getReceiverCount() {
            return mRedPackage.mEntry.envelopeInfo.gotCount;
        }

        @Override
        public IRedPackageDetail getRedPackage() {
            return mRedPackage;
        }

        /**
         * sendTime is treated as seconds and returned as milliseconds, so 120 becomes 120000.
         */
        @Override
        public long getTime() {
            return mRedPackage.mEntry.envelopeInfo.sendTime * 1000L;
        }

        @Override
        public boolean isSender() {
            return true;
        }
    }

    static class CommonReceiver implements IRedPackageFriend {
        private final IFriend mFriend;
        private final CommonRedPackegeDetail mRedPackage;
        private final CommonRedPackageEntry.ReceiverInfo mInfo;

        public CommonReceiver(CommonRedPackegeDetail detail, CommonRedPackageEntry.ReceiverInfo info) {
            mRedPackage = detail;
            mInfo = info;
            mFriend = new FriendImpl(info.receiverInfo.uid, info.receiverInfo.name, info.receiverInfo.headPic, info.receiverInfo.headPicVer);
        }

        @Override
        public IFriend getFriend() {
            return mFriend;
        }

        @Override
        public int getReceiverCount() {
            return mInfo.gotCount;
        }

        @Override
        public IRedPackageDetail getRedPackage() {
            return mRedPackage;
        }

        @Override
        public long getTime() {
            // receiveTime is in seconds, like the sender's sendTime.
            return mInfo.receiveTime * 1000L;
        }

        @Override
        public boolean isSender() {
            return false;
        }
    }

    /**
     * A null record or uid never matches, so incomplete records count as not received.
     */
    private boolean isCurrentUser(CommonRedPackageEntry.Info info) {
        if (info != null && info.uid != null) {
            return info.uid.equals(UserManager.getInstance().getCurrentUserId());
        }

        return false;
    }

    @Override
    public boolean hasReceive() {
        if (mEntry.receiveInfos == null) {
            return false;
        }
        for (CommonRedPackageEntry.ReceiverInfo rp : mEntry.receiveInfos) {
            if (isCurrentUser(rp.receiverInfo)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getType() {
        return super.getType();
    }

    /**
     * Valid only when the sender uid is non-empty; the envelope and sender info must exist for
     * this check to run at all.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(mEntry.envelopeInfo.senderInfo.uid);
    }

    /**
     * Returns the gotCount of the first record whose receiver uid equals the current user's uid,
     * or 0 when there is no match or no list. Example: records for another uid with 2 and for the
     * current user with 5 give 5.
     */
    @Override
    public int getReceiveCount() {
        if (mEntry.receiveInfos != null) {
            for (CommonRedPackageEntry.ReceiverInfo receiveinfo : mEntry.receiveInfos) {
                if (receiveinfo.receiverInfo.uid.equals(UserManager.getInstance().getCurrentUser().uid)) {
                    return receiveinfo.gotCount;
                }
            }
        }
        return 0;
    }

    /**
     * Not part of the interface, so callers need the concrete type to read the envelope's
     * itemType.
     */
    public int getItemType() {
        return mEntry.envelopeInfo.itemType;
    }
}
