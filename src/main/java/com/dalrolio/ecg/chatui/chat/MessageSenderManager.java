/*
 * Sends outgoing chat messages of two kinds, voice clips and preset statements, through one shared
 * instance. Both public entry points check the channel with MessageManager.check and build a
 * MsgItem. For channel types other than 2 they chain its sequenceId after the channel's last
 * message. They add the item to sendingMsgList and store it in the database before anything goes
 * over the network. A voice clip is hashed and uploaded first; only on upload success is it
 * dispatched by channel type to the room or user sender, while preset statements go straight to
 * the WebSocket. Every exception is caught and logged, so callers never see an error.
 */
package com.dalrolio.ecg.chatui.chat;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.file.FileMD5;
import com.dalrolio.chatservice.chatui.listener.MessageWrapper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.ChatFileManager;
import com.dalrolio.chatservice.chatui.message.CommonMessage;
import com.dalrolio.chatservice.chatui.message.ContentInfo;
import com.dalrolio.chatservice.chatui.message.MessageExtra;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.util.ChannelUtils;
import com.dalrolio.chatservice.util.MessageUtils;
import com.dalrolio.ecg.chatui.chat.impl.RoomMessageSender;
import com.dalrolio.ecg.chatui.chat.impl.UserMessageSender;
import com.dalrolio.ecg.chatui.manager.MessageManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 发送消息通道类
 */

public class MessageSenderManager {

    private static final String TAG = "MessageSenderManager";
    /**
     * Both senders are created once with the singleton and reused for every send.
     */
    private RoomMessageSender roomSender = new RoomMessageSender();
    private UserMessageSender userSender = new UserMessageSender();

    /**
     * The constructor is private, so the only instance comes from getInstance.
     */
    private MessageSenderManager() {

    }

    /**
     * 功能描述：检测文件是否存在
     */
    private boolean checkFile(String mediaUrl) {
        // A null or empty path fails, and so does a directory, because isFile is also required.
        if (TextUtils.isEmpty(mediaUrl)) {
            return false;
        }
        File file = new File(mediaUrl);
        return file.exists() && file.isFile();
    }

    /**
     * 功能描述：获得通道的联系模式
     */
    private int getContactMode(ChatChannel channel) {
        // The checks run in order, so a channel with more than one flag gets the first match: mod
        // 1, drifting bottle 2, nearby 3, otherwise 0.
        int mode = 0;
        if (channel.isModChannel()) {
            mode = 1;
        } else if (channel.isDriftingBottleChannel()) {
            mode = 2;
        } else if (channel.isNearbyChannel()) {
            mode = 3;
        }
        return mode;
    }

    /**
     * 获取实例
     */
    public static MessageSenderManager getInstance() {
        return Instance.instance;
    }

    /**
     * 获取和格式化post值
     */
    private int getPost(int post) {
        // POST_SELF is sent as 0; every other value passes through unchanged.
        if (post == MsgItem.POST_SELF) {
            post = 0;
        }
        return post;
    }

    /**
     * 获取消息的类型
     */
    private int getType(ChatChannel channel) {
        int detailType = 0;
        String currentUserId = UserManager.getInstance().getCurrentUserId();
        String actualUid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
        // When the channel's actual uid is the current user, the type is 20 whatever the mode.
        // Otherwise modes 0 to 3 map to types 1 to 4; for example, a nearby channel gives mode 3
        // and type 4.
        if (!TextUtils.isEmpty(actualUid) && actualUid.equals(currentUserId)) {
            detailType = 20;
        } else {
            int contactMode = getContactMode(channel);
            if (contactMode == 0) {
                detailType = 1;
            } else if (contactMode == 1) {
                detailType = 2;
            } else if (contactMode == 2) {
                detailType = 3;
            } else if (contactMode == 3) {
                detailType = 4;
            }
        }
        return detailType;
    }

    /**
     * 功能描述：判断是否发送给全联盟
     */

    private boolean isAllianceAll(ChatChannel channel, String currentUserId, int post) {
        return channel.channelType == 2 && post == 0
                && ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID).equals(currentUserId);
    }

    /**
     * 功能描述：是否是at消息
     *
     */
    private boolean isAtMessage(String atUser) {
        return !TextUtils.isEmpty(atUser);
    }

    /**
     * 功能描述：是否是群聊消息
     *
     */
    private boolean isRoomMessage(int channelType) {
        // Channel types 0, 1, 3, 7, 11, 14 and 15 go through the room sender, and type 2 is the
        // only user type.
        return 0 == channelType
                || 7 == channelType
                || 1 == channelType
                || 3 == channelType
                || 11 == channelType
                || 14 == channelType
                || 15 == channelType;
    }

    /**
     * 功能描述：是否是用户消息
     */
    private boolean isUserMessage(int channelType) {
        return 2 == channelType;
    }

    /**
     * 功能描述：发送文件消息
     *
     */

    private void sendMessage(final ChatChannel channel, MsgItem item) {

        // This runs only after a successful upload. The item is added to the channel's display
        // list and listeners are notified before the network send.
        MessageManager.getInstance().printNearBy(channel);
        channel.addDummyMsg(item);

        channel.getTimeNeedShowMsgIndex();
        MessageWrapper.notifyMessageSend(channel, item);

        MessageManager.getInstance().trackSendAction(channel.channelType, false, false, item);
        MessageManager.getInstance().getMessage(channel, item);

        // Random-chat channels are tested first and are sent only while randomChatEnable is set;
        // when it is off, the item is shown locally but not sent. A channel type that is neither
        // room nor user is not sent either.
        if (ChannelUtils.isRandomChat(channel.channelType)) { //随机数据

            if(ChatServiceController.randomChatEnable) {
                sendRoomVoiceMessage( channel, item);
            }
        } else if (isRoomMessage(channel.channelType)) { //群组消息
            sendRoomVoiceMessage( channel, item);
        } else if (isUserMessage(channel.channelType)) {//用户消息
            sendUserVoiceMessage(channel, item);
        }
        // 发送之后,记录发送时间

        MessageManager.getInstance().pintMessageSend(channel);
        MessageManager.getInstance().mPreviousSendTime = System.currentTimeMillis();

    }

    /**
     * 功能描述：发送群组消息
     */
    private void sendRoomMessage(String roomId, String text, long localTime, int post,
                                 int detailType, String lang, String mediaUrl,
                                 String mediaUrlMd5, int duration) {
        roomSender.sendVoice(roomId, text, localTime, post, detailType, lang, mediaUrl, mediaUrlMd5, duration);
    }

    /**
     * 功能描述：发送群组文件消息
     *
     */
    private void sendRoomVoiceMessage(ChatChannel channel, MsgItem msgItem) {
        String roomId = MessageUtils.getMessageRoomId(channel);
        // Room sends take detailType from the item's post and pass the post unchanged. User sends
        // instead normalise the post with getPost and derive detailType from the channel with
        // getType.
        int detailType = MessageUtils.getMessageType(msgItem.post);
        sendRoomMessage(roomId, msgItem.msg, msgItem.sendLocalTime, msgItem.post, detailType, ConfigManager.getInstance().gameLang, msgItem.mediaUrl, msgItem.mediaMd5, msgItem.mediaDuration);
    }

    /**
     * 功能描述：发送用户消息
     *
     */
    private void sendUserMessage(String uid, String text, long localTime, int post, int detailType,
                                 String lang, String mediaUrl, String mediaUrlMd5, int duration) {
        userSender.sendVoice(uid, text, localTime, post, detailType, lang, mediaUrl, mediaUrlMd5, duration);
    }

    /**
     * 功能描述：发送用户文件消息
     *
     */
    private void sendUserVoiceMessage(ChatChannel channel, MsgItem msgItem) {
        int post = getPost(msgItem.post);
        int detailType = getType(channel);
        // The recipient is the uid that ChannelManager extracts from the channel id.
        String actualUid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
        sendUserMessage(actualUid, msgItem.msg, msgItem.sendLocalTime, post, detailType, ConfigManager.getInstance().gameLang, msgItem.mediaUrl, msgItem.mediaMd5, msgItem.mediaDuration);
    }

    /**
     * 功能描述：发送常用语消息
     *
     * @param: channel 发送频道, statement: 预制聊天语句
     */
    public void sendPresetStatement(ChatChannel channel, PresetStatement statement){
        try {
            // A failed check throws into the catch below, so the call returns after logging, with
            // nothing stored or sent.
            if (!MessageManager.getInstance().check(channel)){
                throw new IllegalArgumentException("Check send message failed!!!");
            }

            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setContentType(2);

            MessageExtra mMessageExtra = new MessageExtra();
            mMessageExtra.setContentInfo(contentInfo);
            // Post 39 is set the same way on the extra, the CommonMessage and the MsgItem.
            mMessageExtra.setPost(39);

            CommonMessage presetStatementMessage = new CommonMessage();
            presetStatementMessage.setChannelId(channel.channelID);
            presetStatementMessage.setChannelType(channel.channelType);
            // The content sent is the statement's dialog id, not its display text.
            presetStatementMessage.setContent(statement.getDialogId());
            presetStatementMessage.setPost(39);
            presetStatementMessage.setExtra(mMessageExtra);

            JSONObject jsonObj = presetStatementMessage.getExtra().toJson();
            String currentUserId = UserManager.getInstance().getCurrentUserId();
            int sendTime = TimeManager.getInstance().getCurrentTime();
            MsgItem item = new MsgItem(currentUserId, true, true,
                    channel.channelType, 39, statement.getDialogId(), sendTime);

            SDKLog.d(TAG, "sendCommonMessage extra:" + jsonObj.toString());

            String[] receiveUserArray = null;
            // Only channel type 14 can add an explicit recipient list, which goes into the extra
            // JSON as receiveUserArray.
            if (14 == channel.channelType) {
                receiveUserArray = channel.getTeamReceiveUserArray();
            }
            if (receiveUserArray != null) {
                JSONArray jsonArray = new JSONArray();
                for (String userId : receiveUserArray) {
                    jsonArray.put(userId);
                }

                jsonObj.put("receiveUserArray", jsonArray);
            }
            // The extra JSON is saved as attachmentId before userLang is added, so the stored copy
            // lacks userLang while the network payload has it.
            item.attachmentId = jsonObj.toString();
            // The sequence id continues from the last message in the list; for example, a last
            // sequenceId of 41 gives 42. For type 2, or an empty list, the item keeps its own
            // value.
            if (channel.msgList != null && channel.msgList.size() > 0 && channel.channelType != 2) {
                MsgItem chatItem = channel.msgList.get(channel.msgList.size() - 1);
                if (chatItem != null) {
                    item.sequenceId = chatItem.sequenceId + 1;
                }
            }
            channel.sendingMsgList.add(item);
            // The item is stored before sending, so the pending message is on record even if the
            // send below throws.
            DBManager.getInstance().insertMessages(channel.getChatTable(), java.util.Collections.singletonList(item));

            jsonObj.putOpt("userLang", ConfigManager.getInstance().gameLang);
            MessageManager.getInstance().printNearBy(channel);
            channel.addDummyMsg(item);

            channel.getTimeNeedShowMsgIndex();
            MessageWrapper.notifyMessageSend(channel, item);
            MessageManager.getInstance().trackSendAction(channel.channelType, false, false, item);
            String roomId = MessageUtils.getMessageRoomId(channel);
            // The message is sent as a chat.room command to the room id, with the dialog id as
            // text and the extended JSON. The current time is read again here, so it can differ
            // from the item's sendTime.
            WebSocketManager.getInstance().sendMessageCommand("chat.room", roomId, presetStatementMessage.getContent(), 0, TimeManager.getInstance().getCurrentTime(), jsonObj, null,null);
            MessageManager.getInstance().pintMessageSend(channel);
            MessageManager.getInstance().mPreviousSendTime = System.currentTimeMillis();
        } catch (Exception e) {
            SDKLog.e("MessageSenderManager", "");
        }
    }
    /**
     * 功能描述：发送语音消息
     *
     * @param: mediaUrl 地址
     */

    public void sendVoice( final ChatChannel channel, final String mediaUrl,final int length) {
        try {
            if (!MessageManager.getInstance().check(channel)){
                throw new IllegalArgumentException("Check send message failed!!!");
            }

            // The file must exist and be a regular file; otherwise nothing is stored or uploaded.
            if (!checkFile(mediaUrl)) {
                throw new IllegalArgumentException("Check send file failed!!!");
            }

            File file = new File(mediaUrl);
            // The same MD5 is stored on the item and passed to the upload.
            String fileMd5 = FileMD5.calculateMD5(file);


            int chatType = channel.channelType;
            String currentUserId = UserManager.getInstance().getCurrentUserId();
            final MsgItem msgItem = MsgItem.createVoiceItem(chatType, currentUserId, "voice", mediaUrl, fileMd5, length);
            // An alliance-wide send switches the post to POST_SELF locally. sendUserVoiceMessage
            // later turns it back into 0 through getPost before it goes on the wire.
            boolean isSendAnnouncement = isAllianceAll(channel, currentUserId, msgItem.post);
            if (isSendAnnouncement) {
                msgItem.post = MsgItem.POST_SELF;
            }
            if (channel.msgList != null && channel.msgList.size() > 0 && chatType != 2) {
                MsgItem chatItem = channel.msgList.get(channel.msgList.size() - 1);
                if (chatItem != null) {
                    msgItem.sequenceId = chatItem.sequenceId + 1;
                }
            }
            channel.sendingMsgList.add(msgItem);
            DBManager.getInstance().insertMessages(channel.getChatTable(), java.util.Collections.singletonList(msgItem));

            // The upload runs asynchronously. On success, the remote URL replaces the local path
            // in memory and in the database before sendMessage dispatches the item.
            ChatFileManager.getInstance().uploadVoice(mediaUrl, fileMd5, msgItem.localUuid, new ChatFileManager.FileUploadListener() {
                @Override
                public void onUploadComplete(String fileUrl, String extra) {
                    SDKLog.d(TAG,"onUploadComplete fileUrl:" + fileUrl + ", extra:" + extra);
                    msgItem.mediaUrl = fileUrl;
                    DBManager.getInstance().updateMessage(msgItem, channel.getChatTable());
                    sendMessage(channel, msgItem);

                }

                @Override
                public void onUploadError(String errorInfo, String extra) {
                    SDKLog.d(TAG, "onUploadError message:" +errorInfo+", extra:" + extra);
                    // On failure, sendState 1 is written to the database and the item is never
                    // dispatched.
                    msgItem.sendState = 1;
                    DBManager.getInstance().updateMessage(msgItem, channel.getChatTable());
                }
            });
            // Listeners are notified once the upload has started, without waiting for it to
            // finish, and again inside sendMessage if it succeeds.
            MessageWrapper.notifyMessageSend(channel, msgItem);
        } catch (Exception e) {
            SDKLog.e(TAG, "sendVoice err:");
        }
    }

    /**
     * The holder idiom creates the instance when getInstance first touches this class, and JVM
     * class initialisation makes that thread-safe.
     */
    private static class Instance {
        public static final MessageSenderManager instance = new MessageSenderManager();
    }
}
