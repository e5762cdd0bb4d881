package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.data.model.IRecipient;
import com.dalrolio.ecg.chatui.data.model.impl.message.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only merge of two conversations. All send and draft calls do nothing, and every enable flag
 * is false.
 */
public class SystemConversation implements IConversation {

    private IConversation<ChatChannel> countrySys;
    private IConversation<ChatChannel> allianceSys;

    /**
     * Neither argument may be null, because most methods call both without checks.
     */
    public SystemConversation(IConversation country, IConversation alliance) {
        countrySys = country;
        allianceSys = alliance;
    }

    @Override
    public String getId() {
        return "system_conversation_id";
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
    public Object getConversation() {
        return null;
    }

    @Override
    public IRecipient getRecipient() {
        return null;
    }

    @Override
    public List<IMessage> getMessages() {
        // This size is only an initial capacity. Each source's message list is fetched again
        // below.
        int size = countrySys.getMessages().size() + allianceSys.getMessages().size();
        List<IMessage> messages = new ArrayList<>(size);

        messages.addAll(countrySys.getMessages());
        messages.addAll(allianceSys.getMessages());

        // The combined list is re-sorted, so callers never see the country-then-alliance append
        // order.
        BaseMessage.sort(messages);

        return messages;
    }

    @Override
    public IMessage getLastMessage() {
        IMessage country = countrySys.getLastMessage();
        IMessage alliance = allianceSys.getLastMessage();

        // A null from one side makes the other side win. If both are null, the result is null.
        if (country == null) {
            return alliance;
        } else if (alliance == null) {
            return country;
        }

        // Equal times go to alliance, e.g. both at 100 returns the alliance message.
        return (country.getTime() <= alliance.getTime()) ? alliance : country;
    }

    @Override
    public int getUnreadCount() {
        // Always 0, even when hasUnread is true.
        return 0;
    }

    @Override
    public boolean hasMoreData() {
        if (countrySys.hasMoreData() || allianceSys.hasMoreData()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasUnread() {
        if (countrySys.hasUnread() || allianceSys.hasUnread()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean markAsRead() {
        // The && short-circuits: if country returns false, alliance is never marked read.
        return countrySys.markAsRead() && allianceSys.markAsRead();
    }

    @Override
    public void sendEmoji(Emoji emoji) {

    }

    @Override
    public void sendMessage(String content) {

    }

    @Override
    public void sendMessage(String content, List inputAtContentList) {

    }

    @Override
    public void sendHornMessage(String content, boolean recall) {

    }

    @Override
    public void sendHornMessage(String valueEN,List inputAtContentList, boolean checked) {

    }

    @Override
    public void sendPresetStatement(PresetStatement statement) {

    }

    @Override
    public void sendVoice(String fileName, int len) {

    }

    @Override
    public boolean hasDraft() {
        return false;
    }

    @Override
    public boolean isRedPackageEnable() {
        return false;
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
    public boolean isBlock() {
        return false;
    }

    @Override
    public String getDraft() {
        // Draft, list and message getters return null, not empty values.
        return null;
    }

    @Override
    public List<InputAtContent> getDraftAtList() {
        return null;
    }

    @Override
    public void saveDraft(String draft, List atList) {

    }

    @Override
    public IMessage getUnreadMessage() {
        return null;
    }

    @Override
    public IMessage getUnreadAtMessage() {
        return null;
    }

    @Override
    public boolean hasUnreadAtMessage() {
        return false;
    }

    @Override
    public List<IMessage> getUnhandledRPMessage() {
        return null;
    }

    @Override
    public boolean hasUnhandledRPMessage() {
        return false;
    }

    @Override
    public List<IFriend> getAtList() {
        return null;
    }

    @Override
    public boolean delete() {
        // The && short-circuits: if deleting country fails, alliance is not deleted.
        return countrySys.delete() && allianceSys.delete();
    }

    @Override
    public boolean deleteEnable() {
        // Reports false even though delete forwards to both parts.
        return false;
    }

    @Override
    public String getSendHint() {
        return null;
    }

    @Override
    public boolean isMod() {
        return false;
    }
}
