/*
 * Static helpers linking chat-service channels and items to the IMessage layer. Deleting a
 * conversation removes the channel locally, asks the server through WebSocketManager to delete its
 * messages, then notifies MessageWrapper. getMessages merges delivered and still-sending items
 * into one filtered list, and getLastMessage prefers a draft over that list. Other helpers collect
 * @-mention candidates and unhandled red-package messages, and read feature switches for voice,
 * horn and red packets. Most public methods catch exceptions, log them, and return an empty list,
 * null or false.
 */
package com.dalrolio.ecg.chatui.data.model.impl.message;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.database.ChatDBManager;
import com.dalrolio.chatservice.chatui.listener.MessageWrapper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.RedPackageManager;
import com.dalrolio.chatservice.config.ChatSetting;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.dot.RedPackageDot;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.util.MessageUtils;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.data.model.impl.friend.BaseFriend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageHelper {

    private static final String TAG = "MessageHelper";

    /**
     * Dispatches on channelType: 2 goes to the single-chat path, 3 or 11 to the group path. Other
     * types, and a null channel (thrown and caught here), end with false after logging.
     */
    public static boolean deleteConversation(ChatChannel conversation) {
        try {
            if (conversation == null){
                throw new IllegalArgumentException("Conversation is null!");
            } else if (conversation.channelType == 2){
                return deleteSingleConversation(conversation);
            } else if (conversation.channelType == 3
                    || conversation.channelType == 11){
                return deleteGroupConversation(conversation);
            }
        } catch (Exception e){
            SDKLog.e(TAG,"deleteConversation err:", e);
        }
        return false;
    }

    /**
     *    CHANNEL_TYPE_MOD             = 2
     *    CHANNEL_TYPE_DRIFTING        = 3
     *    CHANNEL_TYPE_NEARBY          = 4
     */
    private static boolean deleteSingleConversation(ChatChannel channel) {
        if (channel != null && channel.channelType == 2) {
            // The uid is resolved from the channel ID before deleteChannel runs.
            String uid = ChannelManager.getInstance()
                    .getActualUidFromChannelId(channel.channelID);
            // Falls back to type 1 when the channel is none of mod, drifting bottle or nearby.
            int channelType = channel.isModChannel() ? 2
                    : channel.isDriftingBottleChannel() ? 3
                    : channel.isNearbyChannel() ? 4 : 1;
            // Order is local removal, then the server delete request, then the listener
            // notification.
            ChannelManager.getInstance().deleteChannel(channel);
            WebSocketManager.getInstance().deleteUserMessage(uid,
                    channelType);
            MessageWrapper.getInstance().onMessageDelete(channel.channelID,
                    channel.channelType);
        }
        return false;
    }

    private static boolean deleteGroupConversation(ChatChannel channel) {
        if (channel != null && (channel.channelType == 3 || channel.channelType == 11)){
            // The room ID is taken from the channel before it is deleted locally.
            String roomId = MessageUtils.getMessageRoomId(channel);
            ChannelManager.getInstance().deleteChannel(channel);
            WebSocketManager.getInstance().deleteRoomMessage(roomId);
            MessageWrapper.getInstance().onMessageDelete(channel.channelID,channel.channelType);
        }
        return false;
    }

    /**
     * Builds @-mention candidates, skipping null entries, empty uids and the current user. Each is
     * wrapped with the flag true. An exception part way through returns whatever was collected so
     * far.
     */
    public static List<IFriend> getAtList(ChatChannel conversation){
        List<IFriend> atList = new ArrayList<>();
        try {
            List<UserInfo> list = getAtListForChannel(conversation);
            if (list == null || list.isEmpty()){
                return atList;
            }
            for (UserInfo info : list){
                if (info != null && !TextUtils.isEmpty(info.uid) && !info.uid.equals(UserManager.getInstance().getCurrentUserId())){
                    atList.add(BaseFriend.wrap(info,true));
                }
            }
        } catch (Exception e){
            SDKLog.e(TAG,"getAtList err:", e);
        }
        return atList;
    }

    private static List<UserInfo> getAtListForChannel(ChatChannel channel){
        List<UserInfo> list = new ArrayList<>();
        if (channel == null || !MessageUtils.isSupportAtMessage(channel.channelType)) {
            return list;
        }
        // Type 0 uses loaded country users, type 1 the alliance mention list, and any other
        // supported type the channel's memberUidArray. getUser results are added as returned; null
        // entries are skipped later in getAtList.
        if (channel.channelType == 0) {
            list.addAll(UserManager.getInstance().getCurrentCountryLoadUser());
        } else if (1 == channel.channelType) {
            list.addAll(UserManager.getInstance().getAllianceAtMemberList());
        } else {
            List<String> uids = channel.memberUidArray;
            for (String uid : uids){
                list.add(UserManager.getInstance().getUser(uid));
            }
        }
        return list;
    }

    /**
     * 获取最后一个消息
     */
    public static IMessage getLastMessage(ChatChannel conversation) {
        if (conversation == null) {
            return null;
        }
        try {
            // A non-empty draft takes priority over any real message.
            if (!TextUtils.isEmpty(conversation.draft)) {
                return BaseMessage.wrapDraftMessage(conversation);
            }
            List<IMessage> messages = getMessages(conversation);
            if (messages != null && !messages.isEmpty()){
                // Takes the tail of getMessages. Pending sends are appended after delivered items,
                // so a pending message is returned whenever one exists.
                return messages.get(messages.size()-1);
            }
        } catch (Exception e) {
            SDKLog.e(TAG,"getLastMessage err:" + e);
        }
        return null;
    }

    /**
     * Generic variant returning the final element, or null for a null or empty list.
     */
    public static <E> E getLastMessage(List<E> list){
        try {
            if (list != null && !list.isEmpty()) {
                return list.get(list.size() - 1);
            }
        } catch (Exception e){
            SDKLog.e(TAG,"getLastMessage err:", e);
        }
        return null;
    }

    /**
     * 获取所有的消息
     */
    public static List<IMessage> getMessages(ChatChannel conversation){
        // Delivered items pass four filters: non-null, non-empty text, not hidden by
        // isMessageFiler, and not expired unless "ecg_show_expired_messages" is on. Each accepted
        // delivered item also removes its matches from the pending list, so one message is not
        // shown twice. Both groups are sorted separately, then pending is appended. For example,
        // delivered times 100 and 300 with pending 200 give 100, 300, 200.
        List<IMessage> list = new ArrayList<>();
        if (conversation == null){
            return list;
        }
        try {
            List<MsgItem> preHandList = getSendMessage(conversation);
            if (conversation.msgList != null){
                for (MsgItem msg : conversation.msgList){
                    if (msg != null
                            && !TextUtils.isEmpty(msg.msg)
                            && !isMessageFiler(conversation,msg)
                            && (SwitchManager.isEnable("ecg_show_expired_messages") || !msg.isExpire())){
                        list.add(BaseMessage.wrap(msg));
                        removeHasSendMessage(preHandList,msg);
                    }
                }
            }
            BaseMessage.sort(list);
            List<IMessage> sendList = new ArrayList<>(preHandList.size());
            for (MsgItem msg : preHandList){
                // Expiry is checked only here for pending items, after duplicates were removed by
                // the delivered loop.
                if (msg != null
                        && !TextUtils.isEmpty(msg.msg)
                        && (SwitchManager.isEnable("ecg_show_expired_messages") || !msg.isExpire())) {
                    sendList.add(BaseMessage.wrap(msg));
                }
            }
            BaseMessage.sort(sendList);
            list.addAll(sendList);
        } catch (Exception e){
            SDKLog.e(TAG,"getMessages err:" + e);
        }
        return list;
    }

    /**
     * 在发送过滤列表中去掉已经发送成功的消息
     * @param sendLists 待发送消息列表
     * @param msg 成功发送消息
     */
    private static void removeHasSendMessage(List<MsgItem> sendLists, MsgItem msg){
        // Removes every pending entry equal to msg, not only the first.
        Iterator<MsgItem> iterator = sendLists.iterator();
        while (iterator.hasNext()){
            MsgItem item = iterator.next();
            if (isEqualMessage(item,msg)){
                iterator.remove();
            }
        }
    }

    /**
     * 获取所有待发送消息
     */
    private static List<MsgItem> getSendMessage(ChatChannel conversation){
        List<MsgItem> preHandList = new ArrayList<>();
        try {
            if (conversation.sendingMsgList != null){
                for (MsgItem msg : conversation.sendingMsgList){
                    if (msg != null && !TextUtils.isEmpty(msg.msg) && !isMessageFiler(conversation,msg)) {
                        preHandList.add(msg);
                    }
                }
            }
        } catch (Exception e){
            SDKLog.e(TAG,"getSendMessage err:" + e);
        }
        return preHandList;
    }

    /**
     * 获取未处理的红包消息
     */
    public static List<IMessage> getUnhandledRPMessage(int conversationType) {
        // Only conversation types 1 and 2 are supported. Others give an empty list, and the rest
        // are mapped to a channel type for the match below.
        if (conversationType != 1 && conversationType != 2){
            return new ArrayList<>();
        }

        int channelType = ConversationType.toChannelType(conversationType);

        Map<String,MsgItem> lists = ChannelManager.getInstance().getUnHandleRedPackageMap();
        List<IMessage> list = new ArrayList<>();

        if (lists != null){
            try {
                for (Map.Entry<String,MsgItem> entry : lists.entrySet()){
                    if (entry == null)
                        continue ;
                    MsgItem msg = entry.getValue();
                    if (msg == null || msg.channelType != channelType || msg.isSelfMsg())
                        continue;

                    // Finish state is refreshed before messageState is read. The condition matches
                    // BaseMessage.isUnhandled, and the result follows the map's iteration order.
                    msg.handleRedPackageFinishState();
                    if (msg.messageState == 1 || msg.messageState < 0){
                        list.add(BaseMessage.wrap(msg));
                    }
                }
            } catch (Exception e){
                SDKLog.e(TAG,"getUnhandledRPMessage err:", e);
            }
        }

        return list;
    }

    /**
     * 是否过滤消息
     */
    private static boolean isMessageFiler(ChatChannel channel,MsgItem msg){

        // Returns true when the message should be hidden. A null channel or message is never
        // hidden. With the new config switch, channel types 0, 1, 8 and 10 are never hidden, and
        // others are hidden when isMessageNormalFiler rejects the post. Without it, only type 14
        // is checked, using isKnightTeam.
        if (SwitchManager.isEnable("ecg_chat_new_base_config")) {
            return channel != null && channel.channelType != 1 && channel.channelType != 0
                    && channel.channelType != 10
                    && channel.channelType != 8 && msg != null
                    && !ChatDBManager.isMessageNormalFiler(msg.post, channel.channelType);
        } else {
            return channel != null && 14 == channel.channelType && msg != null
                    && !ChatDBManager.isKnightTeam(msg.post, channel.channelType);
        }
    }

    private static boolean isMsgItem(Object item){
        return item != null && item instanceof MsgItem;
    }

    private static boolean isNull(Object item){
        return item == null;
    }

    /**
     * Two nulls are equal and one null is not. Otherwise the self flags must agree, sendLocalTime
     * must match, and the texts must match, with null and empty treated alike. For example, two
     * items with sendLocalTime 500 and text "hi" are equal whatever their createTime.
     */
    private static boolean isEqualMessage(MsgItem current,MsgItem wrapMsgItem){
        if (isNull(current) | isNull(wrapMsgItem)){
            return isNull(current) & isNull(wrapMsgItem);
        }

        if (current.isSelfMsg() ^ wrapMsgItem.isSelfMsg()){
            return false;
        }

        if (current.sendLocalTime == wrapMsgItem.sendLocalTime){
            if (TextUtils.isEmpty(current.msg)){
                return TextUtils.isEmpty(wrapMsgItem.msg);
            } else {
                return current.msg.equals(wrapMsgItem.msg);
            }
        }

        return false;
    }

    /**
     * Null wrappers and null wrapped items follow the same both-or-neither rule. Two MsgItems use
     * the item comparison above. Any other pair, such as a draft's ChatChannel, uses equals of the
     * first.
     */
    public static boolean isEqualMessage(IMessage current,IMessage other){
        if (isNull(current) | isNull(other)){
            return isNull(current) & isNull(other);
        }

        Object currentItem = current.getMessage();
        Object otherItem = other.getMessage();

        if (isNull(currentItem) | isNull(otherItem)){
            return isNull(currentItem) & isNull(otherItem);
        }

        if (isMsgItem(currentItem) & isMsgItem(otherItem)){
            return isEqualMessage((MsgItem) currentItem, (MsgItem) otherItem);
        } else {
            return currentItem.equals(otherItem);
        }
    }

    public static boolean isRedPackageEnable(ChatChannel conversation){
        try {
            // The result is also reported through RedPackageDot before returning. Any exception
            // yields false.
            boolean res = RedPackageManager.getInstance().isRedPackageEnable(conversation);
            RedPackageDot.sendRedEnvelopeSwitch(res);
            return res;
        } catch (Exception e){}

        return false;
    }

    public static boolean isVoiceEnable(ChatChannel conversation){
        // The global audio switch must be on first. With the new config, the per-channel-type
        // setting must equal 1. Otherwise the branches are tried in order, and country channels
        // and type 11 share the country switch.
        if (conversation == null || SwitchManager.isDisable("ecg_support_audio_message")){
            return false;
        }
        ChatSetting chatSetting = ConfigManager.getInstance().getChatSetting();
        if (SwitchManager.isEnable("ecg_chat_new_base_config")) {
            return chatSetting.getEnableSendAudio(String.valueOf(conversation.channelType)) == 1;
        } else if (conversation.isCountryChannel() || 11 == conversation.channelType) {
            return  SwitchManager.isEnable("ecg_support_audio_message_country");
        } else if (conversation.isAllianceChannel()) {
            return SwitchManager.isEnable("ecg_support_audio_message_alliance");
        } else if (conversation.isModChannel()) {
            return SwitchManager.isEnable("ecg_support_audio_message_single_mod");
        } else if (conversation.isUserChatChannel()) {
            return SwitchManager.isEnable("ecg_support_audio_message_single");
        } else if (3 == conversation.channelType) {
            return SwitchManager.isEnable("ecg_support_audio_message_group");
        }
        return false;
    }

    public static boolean isHornEnable(int conversationType){
        // The horn needs its switch on and type 1, or type 8 while isEatChickenBattle is false.
        return SwitchManager.isEnable("ecg_chat_horn")
                && (conversationType == 1 || (conversationType == 8 && !ChatServiceController.isEatChickenBattle()));
    }

}
