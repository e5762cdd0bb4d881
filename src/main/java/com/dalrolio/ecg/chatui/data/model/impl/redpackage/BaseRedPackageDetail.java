/*
 * Turns a type code and a JSON string into a red-package detail, and serves as the default detail
 * that answers empty values and UNHANDLE for every query. wrap picks the JSON layout by type,
 * parses it and hands the entry to one of three subclasses, which override these queries.
 * FriendImpl adapts the uid, name, picture and picture version stored in each layout into a friend
 * object for the sender and receiver views.
 */
package com.dalrolio.ecg.chatui.data.model.impl.redpackage;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.ecg.chatui.data.model.IRedPackageDetail;
import com.dalrolio.ecg.chatui.data.model.impl.friend.BaseFriend;

import java.util.List;

public class BaseRedPackageDetail implements IRedPackageDetail {
    private static final String TAG = "BaseRedPackageDetail";

    /**
     * Status codes returned by getStatus; the default hasReceive treats only HANDLED as received.
     */
    public static final int HANDLED = 0;
    public static final int UNHANDLE = 1;
    public static final int NONE_MONEY = 2;
    public static final int FINISH = 3;

    public static final int HANDLEDISABLE = 4;

    /**
     * Type codes given to wrap to choose the JSON layout, then kept in mType and returned by
     * getType.
     */
    public static final int TYPE_PROPS = 1;
    public static final int TYPE_HOLIDAY = 2;
    public static final int TYPE_PAY = 3;
    public static final int TYPE_GM_ITEM = 4;
    public static final int TYPE_GM_GOLD = 5;
    public static final int TYPE_COMMON = 6;//普通道具红包
    private int mType;
    public BaseRedPackageDetail(int type) {
        mType = type;
    }
    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemMaxCount() {
        return 0;
    }

    @Override
    public int getItemReceivedCount() {
        return 0;
    }

    @Override
    public int getReceiveMaxCount() {
        return 0;
    }

    @Override
    public int getReceivedCount() {
        return 0;
    }

    @Override
    public List<IRedPackageFriend> getReceiverList() {
        return null;
    }

    @Override
    public IRedPackageFriend getSender() {
        return null;
    }

    @Override
    public int getStatus() {
        return UNHANDLE;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public boolean hasReceive() {
        // A subclass whose getStatus calls hasReceive must also override hasReceive, or the two
        // calls recurse without end; all three subclasses here override both.
        return getStatus() == HANDLED;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public int getReceiveCount() {
        return 0;
    }

    /**
     * Returns null for an unknown type, for JSON that parses to null, and for any exception during
     * parsing, which is logged. Example: type 3 is read with PropsAndPayEntry and yields a
     * PropsAndPayRedPackageDetail carrying type 3, while type 4 is read with the holiday layout.
     */
    public static IRedPackageDetail wrap(int redPackageType, String extra) {
        //此处必须根据类型区分协议解析数据
        if(TYPE_PROPS == redPackageType || TYPE_PAY == redPackageType || TYPE_GM_GOLD == redPackageType) {
            try {
                PropsAndPayEntry entry = PropsAndPayEntry.parse(extra);
                return entry != null ? new PropsAndPayRedPackageDetail(entry, redPackageType) : null;
            } catch (Exception e) {
                SDKLog.e(TAG, "wrap err:", e);
                return null;
            }
        } else if(TYPE_HOLIDAY == redPackageType || TYPE_GM_ITEM == redPackageType) {
            //道具红包列表信息兼容GM下发格式
            try {
                HolidayEntry entry = HolidayEntry.parse(extra);
                return entry != null ? new HolidayRedPackageDetail(entry, redPackageType) : null;
            } catch (Exception e) {
                SDKLog.e(TAG, "wrap err:", e);
                return null;
            }
        } else if(TYPE_COMMON == redPackageType) {
            try {
                CommonRedPackageEntry entry = CommonRedPackageEntry.parse(extra);
                return entry != null ? new CommonRedPackegeDetail(entry, redPackageType) : null;
            } catch (Exception e) {
                SDKLog.e(TAG, "wrap err:", e);
                return null;
            }
        }

        return null;
    }

    /**
     * Builds a UserInfo from the four fields that every entry layout stores for a person, so the
     * sender and receiver wrappers can expose it as a friend.
     */
    static class FriendImpl extends BaseFriend {

        public FriendImpl(String uid, String name, String pic, int picVer) {
            super(new UserInfo(uid, name, pic, picVer));
        }
    }
}
