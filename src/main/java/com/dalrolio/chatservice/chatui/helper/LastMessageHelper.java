/*
 * Finds the newest displayable message, either in one chat channel or across a fixed set of
 * channels. getCustomLastMessage gathers the country system channel, the alliance system channel
 * when the current user has an alliance id, and every channel listed under "message" and "mod".
 * For each channel, loaded messages that have text are merged with pending sent messages that have
 * no loaded match. The merged list is sorted by ascending time and its last element is taken. The
 * per-channel winners are then sorted the same way and the last one is returned, with errors
 * logged and turned into null.
 */
package com.dalrolio.chatservice.chatui.helper;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LastMessageHelper {
  private final static String TAG = "LastMessageHelper";

  /**
   * 获取自定义最新一条消息，包含有国家，联盟和邮件消息
   */
  public static MsgItem getCustomLastMessage() {
    try {
      // Any exception while collecting channels or sorting is logged below and gives null, as does
      // a set where no channel yields a message.
      List<ChatChannel> channels = getCustomChannelList();
      List<MsgItem> messageItems = new ArrayList<MsgItem>(channels.size());
      for (ChatChannel channel : channels) {
        // Uses the overload with blocking on, so a blocked channel returns null here and is left
        // out of the candidates.
        MsgItem msgItem = getLastMessage(channel);
        if (msgItem != null) {
          messageItems.add(msgItem);
        }
      }
      // Candidates are sorted oldest to newest, so the helper that takes the last element returns
      // the newest one across all channels.
      sortMessage(messageItems);
      return getLastMessage(messageItems);
    } catch (Exception e) {
      SDKLog.e(TAG, "getCustomLastMessage err:", e);
    }
    return null;
  }

  public static MsgItem getLastMessage(ChatChannel channel) {
    return getLastMessage(channel, true);
  }

  public static MsgItem getLastMessage(ChatChannel channel, boolean isBlock) {
    List<MsgItem> allMessages = new ArrayList<>();
    if (channel != null) {
      try {
        // With isBlock true, a blocked channel contributes nothing even if it holds messages; a
        // null channel falls through to the final null.
        if (isBlock && BlockHelper.isBlock(channel)) {
          return null;
        }
        List<MsgItem> sendingList = getSendMessage(channel);
        if (channel.msgList != null) {
          for (MsgItem message : channel.msgList) {
            if (message != null && !TextUtils.isEmpty(message.msg)) {
              // Expired messages are kept only while the switch is on; otherwise a message whose
              // isExpire() is true is skipped, and its sending copy is not removed either.
              if (SwitchManager.isEnable("ecg_show_expired_messages") || !message.isExpire()) {
                allMessages.add(message);
                // Every loaded message strikes its equal from the pending list. For example, a
                // self message with sendLocalTime 1000 and text "hi" that is both loaded and still
                // sending ends up in allMessages only once.
                removeHasSendMessage(sendingList, message);
              }
            }
          }
        }

        //移除没有用的消息
        List<MsgItem> clonedSendingList = new ArrayList<>(sendingList.size());
        for (MsgItem msg : sendingList) {
          if (msg != null && !TextUtils.isEmpty(msg.msg)) {
            clonedSendingList.add(msg);
          }
        }

        // Pending sends are appended after the loaded ones; the sort below, not this order,
        // decides which one comes last.
        allMessages.addAll(clonedSendingList);

        sortMessage(allMessages);
        return getLastMessage(allMessages);
      } catch (Exception e) {
        SDKLog.e(TAG, "getMessages err:" + e);
      }
    }
    return null;
  }

  /**
   * Returns the final element, or null for a null or empty list; it only means "newest" because
   * callers sort ascending first.
   */
  private static <E> E getLastMessage(List<E> messages) {
    try {
      if (messages != null && !messages.isEmpty()) {
        return messages.get(messages.size() - 1);
      }
    } catch (Exception e) {
      SDKLog.e(TAG, "getLastMessage err:", e);
    }
    return null;
  }

  /**
   * ChannelManager results can include null entries; these are skipped here, and
   * getLastMessage(channel) returns null for them.
   */
  private static List<ChatChannel> getCustomChannelList() {
    final List<ChatChannel> channels = new ArrayList<ChatChannel>();
    channels.add(getSysCountryChannel());
    if (hasAllianceConversation()) {
      channels.add(getSysAllianceChannel());
    }
    channels.addAll(getAllMailChannel());
    channels.addAll(getAllServerMailChannel());

    //确保refresh之前的channel内容没有拉取过时，必须先拉取过才能显示异常
    for (ChatChannel ch : channels) {
      // Channels whose hasInitLoaded() is false get a loadMoreMsg() call before their msgList is
      // read by the caller.
      if (ch != null && !ch.hasInitLoaded()) {
        ch.loadMoreMsg();
      }
    }
    return channels;
  }

  private static ChatChannel getSysCountryChannel() {
    return ChannelManager.getInstance().getCountrySysChannel();
  }

  private static ChatChannel getSysAllianceChannel() {
    return ChannelManager.getInstance().getAllianceSysChannel();
  }

  private static List<ChatChannel> getAllMailChannel() {
    return ChannelManager.getInstance().getAllMsgChannelById("message");
  }

  private static List<ChatChannel> getAllServerMailChannel() {
    return ChannelManager.getInstance().getAllMsgChannelById("mod");
  }

  /**
   * The alliance system channel is included only when a current user exists and its allianceId is
   * non-empty.
   */
  private static boolean hasAllianceConversation() {
    UserInfo userInfo = UserManager.getInstance().getCurrentUser();
    return userInfo != null && !TextUtils.isEmpty(userInfo.allianceId);
  }

  private static List<MsgItem> getSendMessage(ChatChannel channel) {
    // Builds a new list rather than returning sendingMsgList, so removals made by
    // removeHasSendMessage never touch the channel's own list; a null sendingMsgList gives an
    // empty list.
    List<MsgItem> allMessage = new ArrayList<>();
    try {
      if (channel.sendingMsgList != null) {
        for (MsgItem message : channel.sendingMsgList) {
          if (message != null && !TextUtils.isEmpty(message.msg)) {
            allMessage.add(message);
          }
        }
      }
    } catch (Exception e) {
      SDKLog.e(TAG, "getSendMessage err:" + e);
    }
    return allMessage;
  }

  /**
   * Removes every pending entry equal to the loaded message, not just the first; iterator.remove()
   * keeps the loop from failing while the list changes.
   */
  private static void removeHasSendMessage(List<MsgItem> sendList, MsgItem loadedMessage) {
    Iterator<MsgItem> iterator = sendList.iterator();
    while (iterator.hasNext()) {

      if (isEqualMessage(iterator.next(), loadedMessage)) {
        iterator.remove();
      }
    }
  }

  private static boolean isEqualMessage(MsgItem msg1, MsgItem msg2) {
    // Non-short-circuit operators evaluate both checks: two nulls are equal, and exactly one null
    // is unequal.
    if (isNull(msg1) | isNull(msg2)) {
      return isNull(msg1) & isNull(msg2);
    }
    // A self message never matches a message from someone else, even with identical time and text.
    if (msg1.isSelfMsg() ^ msg2.isSelfMsg()) {
      return false;
    }

    //同一个时间到毫秒
    if (msg1.sendLocalTime == msg2.sendLocalTime) {
      //都是没有消息内容的消息
      if (TextUtils.isEmpty(msg1.msg)) {
        return TextUtils.isEmpty(msg2.msg);
      }
      // Same millisecond and same text is a match; for example, sendLocalTime 500 with "ok" on
      // both sides returns true, while 500 against 501 returns false.
      return msg1.msg.equals(msg2.msg);
    }
    return false;
  }

  private static boolean isNull(Object object) {
    return object == null;
  }

  private static void sortMessage(List<MsgItem> messages) {
    if (messages != null && !messages.isEmpty()) {
      // Nulls sort first, then messages sort by ascending getTime. Equal times compare as 0, and
      // because Collections.sort is stable, ties keep their incoming order; for example, times
      // 200, 100, 200 become 100, 200, 200.
      Collections.sort(messages, new Comparator<MsgItem>() {
        @Override
        public int compare(MsgItem t0, MsgItem t1) {
          if (t0 == null) {
            if (t1 == null) {
              return 0;
            }
            return -1;
          }

          if (t1 == null) {
            return 1;
          }

          if (getTime(t0) > getTime(t1)) {
            return 1;
          }  else if (getTime(t0) == getTime(t1)) {
            return 0;
          } else  {
            return -1;
          }
        }
      });
    }
  }

  private static long getTime(MsgItem msgItem) {
    // createTime wins when it is positive, and otherwise sendLocalTime is used; for example,
    // createTime 0 with sendLocalTime 1700 sorts at 1700.
    return msgItem.createTime > 0 ? msgItem.createTime : msgItem.sendLocalTime;
  }

}
