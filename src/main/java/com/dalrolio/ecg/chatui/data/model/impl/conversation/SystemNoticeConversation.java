/*
 * Turns off every send feature and deletion for a channel conversation, and reports type 0 and not
 * single regardless of the channel. The draft is loaded and the messages are fetched on each call.
 * hasUnreadAt stays false because this constructor never sets it, so only a scan of the messages
 * can report unread mentions.
 */
package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * The system conversations (country and alliance): game notices only, nothing is sent or
 * deleted here.
 */
abstract class SystemNoticeConversation extends BaseConversation {

    SystemNoticeConversation(ChatChannel channel, boolean hasMoreMsg) {
        super(channel, true, false);
        this.hasMoreData = hasMoreMsg;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isSendEnable() {
        return false;
    }

    @Override
    public boolean isVoiceEnable() {
        return false;
    }

    @Override
    public boolean isHornEnable() {
        return false;
    }

    @Override
    public boolean isRedPackageEnable() {
        return false;
    }

    @Override
    public boolean deleteEnable() {
        return false;
    }
}
