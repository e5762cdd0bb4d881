/*
 * Presents a channel's unsent draft text as an IMessage. MessageHelper.getLastMessage returns it
 * whenever the channel has a non-empty draft, so the draft stands in for the channel's last
 * message. Content, sender, receiver and time come from the channel and current user. Most other
 * members return fixed empty values.
 */
package com.dalrolio.ecg.chatui.data.model.impl.message;

import android.text.TextUtils;

import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.data.model.IRecipient;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.Conversation;
import com.dalrolio.ecg.chatui.data.model.impl.friend.BaseFriend;

/**
 * 草稿消息
 */
public class DraftMessage implements IMessage<ChatChannel>{
    /**
     * Holds the ChatChannel itself, not a MsgItem. getMessage returns it, and
     * MessageHelper.isEqualMessage compares it with equals.
     */
    protected ChatChannel message;

    public DraftMessage(ChatChannel channel){
        message = channel;
    }
    @Override
    public void prepare() {

    }

    @Override
    public void maskAsClick() {

    }

    @Override
    public boolean isUnhandled() {
        return false;
    }

    @Override
    public String getMessageId() {
        return null;
    }

    @Override
    public String getContent() {
        // Returns null when there is no draft. Otherwise it returns the localized string for key
        // "132205", a space, and the draft text.
        if (message == null || TextUtils.isEmpty(message.draft)){
            return null;
        }
        return LanguageManager.getLangByKey("132205")+" "+message.draft;
    }

    @Override
    public IFriend getSender() {
        // The sender is always the current user, since the draft belongs to this client.
        return BaseFriend.wrap(UserManager.getInstance().getCurrentUser());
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
        return new Conversation(message);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isReceive() {
        return false;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public long getTime() {
        // Integer division of draftTime by 1000, so for example 1500 becomes 1. This is the value
        // MessageComparator sees.
        return message.draftTime / 1000;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public String getMd5() {
        return null;
    }

    @Override
    public String getNationalFlag() {
        return null;
    }

    @Override
    public boolean hasTranslated() {
        return false;
    }

    @Override
    public boolean isAutoTranslateEnable() {
        return false;
    }

    @Override
    public boolean isTranslateEnable() {
        return false;
    }

    @Override
    public boolean isClick() {
        return false;
    }

    @Override
    public String getErrorCode() {
        return null;
    }

    @Override
    public long getErrorTime() {
        return 0;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getKnightIcon() {
        return null;
    }

    @Override
    public String getLocalPath() {
        return null;
    }

    @Override
    public boolean isEqualsMessage(IMessage message) {
        // Always false, so a draft never matches another message, not even one over the same
        // channel.
        return false;
    }

    @Override
    public ChatChannel getMessage() {
        return message;
    }
}
