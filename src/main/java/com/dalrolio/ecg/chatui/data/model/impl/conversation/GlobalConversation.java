package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import android.text.TextUtils;

import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.data.model.IRecipient;
import com.dalrolio.ecg.chatui.data.model.impl.BaseRecipient;
import com.dalrolio.ecg.chatui.language.LanguageManager;

import java.util.List;

/**
 * 系统-随机全服
 */
public class GlobalConversation extends BaseConversation {

    /**
     * Last room id seen while the group was "global". It is never cleared here, so it keeps its
     * value after the WebSocketManager fields change or empty out.
     */
    private static String sConversationId;

    public GlobalConversation(ChatChannel channel) {
        // Drafts load by default; messages do not.
        this(channel, true);
    }

    public GlobalConversation(ChatChannel channel, boolean loadDraft) {
        this(channel, loadDraft, false);
    }

    public GlobalConversation(ChatChannel channel,
                                        boolean loadDraft,
                                        boolean loadMessages) {
        super(channel, loadDraft, loadMessages);
    }

    @Override
    public boolean isSingle() {
        // Every override refreshes first so it works on the channel for the current room, not the
        // one given to the constructor.
        refreshConversation();
        return false;
    }

    @Override
    public int getType() {
        refreshConversation();
        return 6;
    }

    @Override
    public String getId() {
        // Fixed id, independent of the room id, so this conversation keeps one identity across
        // room changes.
        return "global_conversation_id";
    }

    public static boolean hasConversation(){
        // True once any room id has been cached, even if the socket has since reported another
        // group.
        String id = getConversationId();
        return !TextUtils.isEmpty(id);
    }

    public static String getConversationId() {
        // The cache updates only when both the group is "global" and the room id is non-empty.
        // Otherwise the previous value is returned, which is null before the first match.
        if ("global".equals(WebSocketManager.globalRandomGroup)
                && !TextUtils.isEmpty(WebSocketManager.globalRandomRoomId)) {
            sConversationId = WebSocketManager.globalRandomRoomId;
        }
        return sConversationId;
    }

    @Override
    public ChatChannel getConversation() {
        refreshConversation();
        return super.getConversation();
    }

    @Override
    public IRecipient getRecipient() {
        refreshConversation();
        // The title comes from a language key on every call, never from the channel.
        return new BaseRecipient.Recipient(
                LanguageManager.getLangKey("132281"));
    }

    @Override
    public List<IMessage> getMessages() {
        refreshConversation();
        return super.getMessages();
    }

    @Override
    public IMessage getLastMessage() {
        refreshConversation();
        return super.getLastMessage();
    }

    @Override
    public int getUnreadCount() {
        refreshConversation();
        return super.getUnreadCount();
    }

    @Override
    public boolean hasMoreData() {
        refreshConversation();
        return super.hasMoreData();
    }

    @Override
    public boolean hasUnread() {
        refreshConversation();
        return super.hasUnread();
    }

    @Override
    public boolean markAsRead() {
        refreshConversation();
        return super.markAsRead();
    }

    @Override
    public void sendEmoji(Emoji emoji) {
        refreshConversation();
        super.sendEmoji(emoji);
    }

    @Override
    public void sendMessage(String content) {
        refreshConversation();
        super.sendMessage(content);
    }

    @Override
    public void sendMessage(String content, List<InputAtContent> inputAtContentList) {
        refreshConversation();
        super.sendMessage(content, inputAtContentList);
    }

    @Override
    public void sendHornMessage(String content, boolean recall) {
        refreshConversation();
        super.sendHornMessage(content, recall);
    }

    @Override
    public void sendHornMessage(String valueEN,List<InputAtContent> inputAtContentList, boolean checked) {
        refreshConversation();
        super.sendHornMessage(valueEN, inputAtContentList, checked);
    }

    @Override
    public boolean hasDraft() {
        refreshConversation();
        return super.hasDraft();
    }

    @Override
    public String getDraft() {
        refreshConversation();
        return super.getDraft();
    }

    @Override
    public List<InputAtContent> getDraftAtList() {
        refreshConversation();
        return super.getDraftAtList();
    }

    @Override
    public void saveDraft(String draft, List<InputAtContent> atList) {
        refreshConversation();
        super.saveDraft(draft, atList);
    }

    @Override
    public IMessage getUnreadMessage() {
        refreshConversation();
        return super.getUnreadMessage();
    }

    @Override
    public List<IFriend> getAtList() {
        refreshConversation();
        return super.getAtList();
    }

    @Override
    public boolean delete() {
        refreshConversation();
        return super.delete();
    }

    @Override
    public String getSendHint() {
        refreshConversation();
        return super.getSendHint();
    }

    @Override
    public boolean isSendEnable() {
        refreshConversation();
        return super.isSendEnable();
    }

    private void refreshConversation(){
        // When the lookup with type 12 returns null, the current channel is kept, possibly the
        // constructor's.
        ChatChannel channel = ChannelManager.getInstance().getChannel(12, getConversationId());
        if(channel != null){
            conversation = channel;
        }
    }

}
