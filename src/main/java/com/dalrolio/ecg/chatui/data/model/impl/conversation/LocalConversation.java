package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import android.text.TextUtils;

import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.data.model.IRecipient;
import com.dalrolio.ecg.chatui.data.model.impl.BaseRecipient;

import java.util.List;

/**
 * 系统-随机本国
 */
public class LocalConversation extends BaseConversation {

    /**
     * Last room id seen while the group was "local". It is never cleared here, so it outlives
     * later WebSocketManager changes.
     */
    private static String sConversationId;

    public LocalConversation(ChatChannel channel) {
        // Drafts load by default; messages do not.
        this(channel, true);
    }

    public LocalConversation(ChatChannel channel, boolean loadDraft) {
        this(channel, loadDraft, false);
    }

    public LocalConversation(ChatChannel channel,
                                boolean loadDraft,
                                boolean loadMessages) {
        super(channel, loadDraft, loadMessages);
    }

    @Override
    public boolean isSingle() {
        // Every override refreshes first so it works on the channel for the current room rather
        // than the constructor's.
        refreshConversation();
        return false;
    }

    @Override
    public int getType() {
        refreshConversation();
        return 5;
    }

    @Override
    public String getId() {
        // Fixed id, independent of the room id, so room changes keep the same conversation
        // identity.
        return "local_conversation_id";
    }

    public static boolean hasConversation(){
        // True once any room id has been cached, even if the group has since changed.
        String id = getConversationId();
        return !TextUtils.isEmpty(id);
    }

    public static String getConversationId() {
        // The cache updates only when the group is "local" and the room id is non-empty. Otherwise
        // the earlier value is returned, which is null before the first match.
        if ("local".equals(WebSocketManager.localRandomGroup)
                && !TextUtils.isEmpty(WebSocketManager.localRandomRoomId)) {
            sConversationId = WebSocketManager.localRandomRoomId;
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
        // The title is resolved for the language derived from the configured game language, so it
        // follows the game setting instead of the channel.
        String gameLang = ConfigManager.getInstance().gameLang;
        return new BaseRecipient.Recipient(
                LanguageManager.getLangByKey("132280",
                        LanguageManager.getOriginalLangByKey(gameLang)));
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
        // Channel type 13 here. When the lookup returns null, the previous channel stays in use.
        ChatChannel channel = ChannelManager.getInstance().getChannel(13, getConversationId());
        if(channel != null){
            conversation = channel;
        }
    }
}
