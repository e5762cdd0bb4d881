/*
 * Wraps a chat-service MsgItem as an IMessage for the chat UI. The static wrap method picks the
 * subclass from the item's post code, and sort orders lists through MessageComparator. Getters
 * mostly read fields of the wrapped item straight through. Some guard against a null item, while
 * others dereference it. Equality is delegated to MessageHelper.isEqualMessage.
 */
package com.dalrolio.ecg.chatui.data.model.impl.message;

import android.text.TextUtils;

import com.dalrolio.chatservice.config.ChatSetting;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.translate.TranslateHelper;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.data.model.IRecipient;
import com.dalrolio.ecg.chatui.data.model.MessageType;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.Conversation;
import com.dalrolio.ecg.chatui.data.model.impl.friend.BaseFriend;

import java.util.Collections;
import java.util.List;

public abstract class BaseMessage implements IMessage<MsgItem> {
    /**
     * Send-state values are compared against getState (MsgItem.sendState). STATE_READ and
     * STATE_UNREAD reuse the values 1 and 0, so the two groups can only be told apart by context.
     */
    public final static int STATE_SENDING = 0;
    public final static int STATE_FAILED = 1;
    public final static int STATE_SUCCESS = 2;
    public final static int STATE_READ = 1;
    public final static int STATE_UNREAD = 0;

    /**
     * May be null when wrap is given null. getSender, getReceiver, isReceive, getType, getTime,
     * getState, getErrorCode, getErrorTime and hashCode read it without a null check, so they need
     * a non-null item.
     */
    protected MsgItem message;

    public BaseMessage(MsgItem message) {
        this.message = message;
    }

    /**
     * Sorts the given list in place, oldest first by getTime. A null or empty list is left
     * untouched.
     */
    public static void sort(List<IMessage> messages){
        if (messages != null && !messages.isEmpty()){
            Collections.sort(messages,new MessageComparator());
        }
    }

    /**
     * A null item and any post code not listed fall through to a plain Message wrapping that item.
     * For example, post 21 gives a BuildUpMessage, 501 gives a VoiceMessage and 0 gives a Message.
     */
    public static IMessage wrap(MsgItem msgItem){
        if (msgItem != null){
            switch (msgItem.post){
                case 5:
                case 21:
                case 9:
                case 31:
                case 41:
                case 43:
                    return new BuildUpMessage(msgItem);
                case 501:
                    return new VoiceMessage(msgItem);
            }
        }
        return new Message(msgItem);
    }

    public static IMessage wrapDraftMessage(ChatChannel channel){
        return new DraftMessage(channel);
    }

    public static IMessage wrapLastMessage(MsgItem msgItem){
        return new LastMessage(msgItem);
    }

    /**
     * The classes must match exactly, so a Message and a LastMessage over the same item are not
     * equal. The same MsgItem reference short-circuits to true. Otherwise MessageHelper compares
     * the self flag, sendLocalTime and text.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        BaseMessage other = (BaseMessage) obj;
        if (message == other.message){
            return true;
        }

        return MessageHelper.isEqualMessage(this,other);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void maskAsClick() {
        if (message != null)
            message.maskAsClick();
    }

    /**
     * Only received red-package messages count, with messageState 1 or negative. This is the same
     * test MessageHelper.getUnhandledRPMessage applies.
     */
    @Override
    public boolean isUnhandled() {
        if (message == null || message.isSelfMsg()){
            return false;
        } else if (message.isRedPackageMessage()){
            return message.messageState == 1 || message.messageState < 0;
        }
        return false;
    }

    /**
     * Own messages are keyed by sendLocalTime and others by createTime, as a decimal string. For
     * example, a received item with createTime 1700 gives "1700". A null item falls back to
     * Object.toString, so the id is never null.
     */
    @Override
    public String getMessageId() {
        if (message != null){
            return (message.isSelfMsg() ? message.sendLocalTime : message.createTime)+"";
        }
        return this.toString();
    }

    @Override
    public String getContent() {
        if (message == null){
            return "";
        } else if (getType() == 3){
            message.handleRedPackageFinishState();
            return TextUtils.isEmpty(message.translateMsg) ? message.msg : message.translateMsg;
        }
        return message.msg;
    }

    @Override
    public IFriend getSender() {
        // Looks up the user by uid on every call. No wrapper is cached.
        return BaseFriend.wrap(UserManager.getInstance().getUser(message.uid));
    }

    @Override
    public IRecipient getRecipient() {
        return null;
    }

    @Override
    public boolean isExpire() {
        return false;
    }

    @Override
    public IConversation getReceiver() {
        // Builds a new Conversation on each call.
        return new Conversation(message.chatChannel);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isReceive() {
        return !message.isSelfMsg();
    }

    @Override
    public int getType() {
        return MessageType.wrapMessageType(message);
    }

    @Override
    public long getTime() {
        // Falls back to the local send time while createTime is not positive. For example,
        // createTime 0 and sendLocalTime 42 give 42. This value drives MessageComparator's order.
        return message.createTime > 0 ? message.createTime : message.sendLocalTime;
    }

    @Override
    public int getState() {
        return message.sendState;
    }

    @Override
    public int getDuration() {
        return message == null ? 0 : message.mediaDuration;
    }

    @Override
    public String getMd5() {
        return message == null ? null : message.mediaMd5;
    }

    @Override
    public String getNationalFlag() {
        return message == null ? null : message.getBannerIcon();
    }

    @Override
    public boolean hasTranslated() {
        return TranslateHelper.hasTranslated(message);
    }

    @Override
    public boolean isAutoTranslateEnable() {
        return TranslateHelper.isAutoTranslateEnable(message);
    }

    @Override
    public boolean isTranslateEnable() {
        return TranslateHelper.isTranslateEnable(message);
    }

    @Override
    public boolean isClick() {
        return message == null ? false : message.isClicked;
    }

    @Override
    public String getErrorCode() {
        return message.sendErrorCode;
    }

    @Override
    public long getErrorTime() {
        return message.sendErrorBanTime;
    }

    @Override
    public String getUrl() {
        return message == null ? null : message.mediaUrl;
    }

    @Override
    public String getKnightIcon() {
        if (message == null) {
            return null;
        }
        ChatSetting setting = ConfigManager.getInstance().getChatSetting();
        // The chat setting keyed by the channel type as a string must be exactly 1. Any other
        // value hides the icon.
        if (setting.getKnightShowIconMap(Integer.toString(message.channelType)) != 1) {
            return null;
        }
        IFriend friend = getSender();
        int knightLevel = friend.getKnightLevel();
        // A knight level of -1 yields no icon. Otherwise the name is built from the level, for
        // example level 3 gives "knight_lit_3".
        if (knightLevel == -1) {
            return null;
        }
        return "knight_lit_" + knightLevel;
    }

    @Override
    public String getLocalPath() {
        return message == null ? null : message.localFilePath;

    }

    @Override
    public boolean isEqualsMessage(IMessage other) {
        return MessageHelper.isEqualMessage(this, other);
    }

    @Override
    public MsgItem getMessage() {
        return message;
    }

    @Override
    public int hashCode() {
        // Hashes the wrapped MsgItem itself.
        return message.hashCode();
    }
}
