/*
 * Filters and orders the chat channels held by ChannelManager. getAllMsgChannels and
 * getLoadedMsgChannels split a resource's channels into a stranger set and a non-stranger set
 * through isStrangerChannel, and getAllUnreadMsgChannels narrows the first of these to unread
 * channels. sortChannel orders channels newest first by a time taken from the draft when one
 * exists, otherwise from the newest sent or sending message. getRecentContactListData uses that
 * order to pick the most recent type-2 channels of the "message" resource and writes their users
 * as a JSON array string.
 */
package com.dalrolio.chatservice.util;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelUtils {
    private static final String TAG = "ChannelUtils";

    /**
     * Always returns a new list and never null, with null entries dropped. A strangers flag of
     * true keeps the channels isStrangerChannel accepts and false keeps the rest, so two calls
     * with opposite flags split the non-null channels between them. Channels with an empty
     * channelID count as strangers.
     */
    public static List<ChatChannel> getAllMsgChannels(String resource, boolean strangers) {
        List<ChatChannel> allMsgChannels = ChannelManager.getInstance().getAllMsgChannelById(resource);
        if (allMsgChannels == null || allMsgChannels.isEmpty()) {
            return new ArrayList<>();
        }

        List<ChatChannel> channelList = new ArrayList<>(allMsgChannels.size());
        for (ChatChannel channel : allMsgChannels) {
            if (channel == null) {
                continue;
            }
            if (strangers) {
                if (isStrangerChannel(channel)) {
                    channelList.add(channel);
                }
            } else if (!isStrangerChannel(channel)) {
                channelList.add(channel);
            }

        }

        LogUtil.printVariablesWithFuctionName(4, "chatservice.debug", "channelId:" + resource + ", size:" + channelList.size());

        return channelList;
    }

    /**
     * The stranger filter runs first through getAllMsgChannels, and only then are channels without
     * unread messages removed.
     */
    public static List<ChatChannel> getAllUnreadMsgChannels(String resource, boolean strangers) {
        List<ChatChannel> allMsgChannels = getAllMsgChannels(resource, strangers);
        if (allMsgChannels == null || allMsgChannels.isEmpty()) {
            return new ArrayList<>();
        }
        List<ChatChannel> channelList = new ArrayList<>(allMsgChannels.size());

        for (ChatChannel channel : allMsgChannels) {
            if (channel == null) {
                continue;
            }
            if (channel.isUnread()) {
                channelList.add(channel);
            }
        }

        LogUtil.printVariablesWithFuctionName(4, "chatservice.debug", "channelId:" + resource + ", size:" + channelList.size());

        return channelList;
    }

    /**
     * A non-empty draft decides the result even when newer messages exist. Otherwise the later of
     * the two lists wins, and -1 means no usable time. Example: msgList peaks at createTime 100
     * and sendingMsgList is empty, so max(100000, -1) gives 100000.
     */
    private static long getLastMessageTime(ChatChannel channel) {
        if (channel == null) {
            return -1;
        }

        if (!TextUtils.isEmpty(channel.draft)) {
            return channel.draftTime;
        } else {
            long sendingMsgTime = getMaxTime(channel.sendingMsgList);
            long msgTime = getMaxTime(channel.msgList);
            return msgTime > sendingMsgTime ? msgTime : sendingMsgTime;
        }
    }

    /**
     * Same split as getAllMsgChannels, but the source is only the channels ChannelManager reports
     * as loaded for the resource.
     */
    public static List<ChatChannel> getLoadedMsgChannels(String resource, boolean strangers) {
        List<ChatChannel> allMsgChannels = ChannelManager.getInstance().getLoadedChannelListById(resource);
        if (allMsgChannels == null || allMsgChannels.isEmpty()) {
            return new ArrayList<>();
        }

        List<ChatChannel> channelList = new ArrayList<>(allMsgChannels.size());
        for (ChatChannel channel : allMsgChannels) {
            if (channel == null) {
                continue;
            }
            if (strangers) {
                if (isStrangerChannel(channel)) {
                    channelList.add(channel);
                }
            } else if (!isStrangerChannel(channel)) {
                channelList.add(channel);
            }

        }

        LogUtil.printVariablesWithFuctionName(4, "chatservice.debug", "channelId:" + resource + ", size:" + channelList.size());

        return channelList;
    }


    /**
     * Each item uses createTime when it is positive and sendLocalTime otherwise, and the value is
     * scaled by 1000; the L suffix makes the product a long. Example: items (createTime 0,
     * sendLocalTime 50) and (createTime 40) give 50000. Returns -1 for a null list, an empty list
     * or a list of only null items.
     */
    private static long getMaxTime(List<MsgItem> msgList) {
        long maxTime = -1;
        if (msgList != null && !msgList.isEmpty()) {
            for (MsgItem item : msgList) {
                if (item == null)
                    continue;

                if (item.createTime > 0) {
                    if (item.createTime * 1000L > maxTime) {
                        maxTime = item.createTime * 1000L;
                    }
                } else {
                    if (item.sendLocalTime * 1000L > maxTime) {
                        maxTime = item.sendLocalTime * 1000L; //ms
                    }
                }
            }
        }
        return maxTime;
    }

    /**
     * Only channelType 2 channels from the "message" resource are kept. They are sorted newest
     * first and then cut to maxCount, so with 5 channels and maxCount 3 the three newest are
     * returned. The cut list is a subList view backed by channelList.
     */
    private static List<ChatChannel> getRecentChannelBySort(int maxCount) {
        List<ChatChannel> allMsgChannels = ChannelManager.getInstance().getAllMsgChannelById("message");
        List<ChatChannel> channelList = new ArrayList<>();
        if (allMsgChannels != null && !allMsgChannels.isEmpty()) {
            for (ChatChannel chatChannel : allMsgChannels) {
                if (chatChannel == null) {
                    continue;
                }

                if (2 == chatChannel.channelType) {
                    channelList.add(chatChannel);
                }
            }
        }
        sortChannel(channelList);
        List<ChatChannel> chatChannels = channelList;
        if (channelList.size() > maxCount) {
            chatChannels = channelList.subList(0, maxCount);
        }

        return chatChannels;
    }

    /**
     * Returns "" when count is not positive or when any exception occurs. Channels whose uid
     * cannot be resolved, and users that UserManager does not know, are skipped, so the array can
     * hold fewer than count entries or be "[]".
     */
    public static String getRecentContactListData(int count) {
        if (count <= 0) {
            return "";
        }
        try {
            List<ChatChannel> channelList = getRecentChannelBySort(count);
            JSONArray jsonArray = new JSONArray();
            for (ChatChannel chatChannel : channelList) {
                if (chatChannel == null || TextUtils.isEmpty(chatChannel.channelID) ) {
                    continue;
                }

                String userId = ChannelManager.getInstance().getActualUidFromChannelId(chatChannel.channelID);
                if(TextUtils.isEmpty(userId)) {
                    continue;
                }
                JSONObject jsonObject = getUserJson(userId);
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
            return jsonArray.toString();
        } catch (Exception e) {
            SDKLog.e(TAG, "getRecentContactListData err:", e);
        }
        return "";
    }

    /**
     * Returns null when the user is unknown or building the JSON fails. allianceShortName is
     * written as "" when asn is null or empty, so the key is present in every returned object.
     */
    private static JSONObject getUserJson(String userId) {
        try {
            UserInfo userInfo = UserManager.getInstance().getUser(userId);
            if (userInfo != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", userId);
                jsonObject.put("userName", UserManager.getInstance().getNameStr(userId));
                jsonObject.put("headPicUrl", userInfo.getHeadUrl());
                if (TextUtils.isEmpty(userInfo.asn)) {
                    jsonObject.put("allianceShortName", "");
                } else {
                    jsonObject.put("allianceShortName", userInfo.asn);
                }
                return jsonObject;
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "getUserJson err:", e);
        }
        return null;
    }

    public static boolean isRandomChat(int channelType) {
        return channelType == 12 || channelType == 13;
    }

    /**
     * The checks run in this order: a null channel or empty id counts as a stranger; any type
     * other than 2 never does; a friend is not a stranger; with no alliance member map every
     * remaining owner is a stranger; otherwise the owner is a stranger only when absent from that
     * map.
     */
    public static boolean isStrangerChannel(ChatChannel channel) {
        if (channel == null || TextUtils.isEmpty(channel.channelID)) {
            return true;
        }
        if (channel.channelType != 2) {
            return false;
        }

        String channelOwner = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
        if (UserManager.getInstance().containFriendMemberInMap(channelOwner)) {
            return false;
        }

        if (UserManager.getInstance().allianceMemberInfoMap == null) {
            return true;
        }

        return !UserManager.getInstance().allianceMemberInfoMap.containsKey(channelOwner);
    }

    /**
     * Sorts the list in place, newest first, and pushes null entries to the end. Collections.sort
     * is stable, so channels with equal times keep their order. Times are recomputed on each
     * comparison. Example: times 300, -1 and 500 end up as 500, 300, -1.
     */
    public static void sortChannel(List<ChatChannel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        Collections.sort(list, new Comparator<ChatChannel>() {
            @Override
            public int compare(ChatChannel c1, ChatChannel c2) {
                if (c1 == null) {
                    return c2 == null ? 0 : 1;
                } else if (c2 == null) {
                    return -1;
                }
                long time1 = getLastMessageTime(c1);
                long time2 = getLastMessageTime(c2);
                if (time1 > time2) {
                    return -1;
                } else if (time1 == time2) {
                    return 0;
                } else {
                    return 1;
                }

            }
        });
    }
}
