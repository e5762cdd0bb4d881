/*
 * Provides one aggregated row that stands for a list of conversations. Only the title, icon and
 * unread count reflect real data. The other members return fixed null or false values, or do
 * nothing, so the row cannot send, hold drafts, list messages or be deleted.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import android.text.Spannable;
import android.text.SpannableString;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.widget.AvatarView;

import java.util.List;

public class BlockConversationItem implements IConversationView {

    /**
     * May be null or empty. In either case the unread count is 0.
     */
    private List<IConversation> conversations;

    private boolean dividerEnable;

    public BlockConversationItem(List<IConversation> conversations) {
        this.conversations = conversations;
    }

    public BlockConversationItem(List<IConversation> conversations, boolean dividerEnable) {
        this.conversations = conversations;
        this.dividerEnable = dividerEnable;
    }

    @Override
    public Spannable getTitle() {
        return new SpannableString(LanguageManager.getLangKey("101744"));
    }

    /**
     * Returns null, unlike the single-conversation rows, so callers must check before using the
     * model.
     */
    @Override
    public IConversation getConversation() {
        return null;
    }

    @Override
    public boolean isSystem() {
        return false;
    }

    @Override
    public boolean isAlliance() {
        return false;
    }

    @Override
    public boolean isCountry() {
        return false;
    }

    /**
     * Returns null here, while the base row returns an empty string when it has no conversation.
     */
    @Override
    public String getSendHint() {
        return null;
    }

    public boolean isSendEnable() {
        return false;
    }

    /**
     * This and every other send method below do nothing, which matches isSendEnable, isHornEnable,
     * isVoiceEnable and isRedPackageEnable all returning false.
     */
    @Override
    public void sendMessage(String message) {

    }

    @Override
    public void sendEmoji(Emoji emoji) {

    }

    @Override
    public void sendMessage(String message, List atList) {

    }

    @Override
    public boolean isHornEnable() {
        return false;
    }

    @Override
    public void sendHornMessage(String message, boolean isFree) {

    }

    @Override
    public void sendHornMessage(String message, List atList, boolean isFree) {

    }

    @Override
    public boolean isRedPackageEnable() {
        return false;
    }

    @Override
    public boolean isVoiceEnable() {
        return false;
    }

    @Override
    public void sendVoice(String voicePath, int length) {

    }

    @Override
    public void sendPresetStatement(PresetStatement presetStatement) {

    }

    /**
     * The draft methods report no draft, and saveDraft discards its input.
     */
    @Override
    public String getDraft() {
        return null;
    }

    @Override
    public List<InputAtContent> getDraftAtList() {
        return null;
    }

    @Override
    public boolean hasDraft() {
        return false;
    }

    @Override
    public void saveDraft(String draft, List atList) {

    }

    /**
     * Returns null rather than an empty list, unlike BaseConversationItem.getMessages.
     */
    @Override
    public List<IMessageView> getMessages() {
        return null;
    }

    /**
     * Returns null, while the base row gives an empty SpannableString.
     */
    @Override
    public Spannable getContent() {
        return null;
    }

    @Override
    public String getTime() {
        return null;
    }

    @Override
    public boolean hasMoreData() {
        return false;
    }

    @Override
    public boolean deleteEnable() {
        return false;
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean dividerEnable() {
        return false;
    }

    /**
     * Uses a fixed icon from the chatservice resources; a null view is ignored.
     */
    @Override
    public void setAvatar(AvatarView avatarView) {
        if (avatarView != null) {
            avatarView.setIconResource(R.drawable.fans_event_icon);
        }
    }

    @Override
    public void showPlayer() {

    }

    /**
     * Marks none of the wrapped conversations as read and reports false.
     */
    @Override
    public boolean markAsRead() {
        return false;
    }

    @Override
    public List<IMessage> getUnhandledRPMessage() {
        return null;
    }

    @Override
    public boolean hasUnhandledRP() {
        return false;
    }

    /**
     * Follows the summed count below, so it is true when any wrapped conversation has unread
     * messages.
     */
    @Override
    public boolean hasUnread() {
        return getUnreadCount() > 0;
    }

    /**
     * Sums the unread counts of all wrapped conversations; for example, counts of 2, 0 and 5 give
     * 7. Elements are used without a null check, and ConversationListItem drops nulls before it
     * builds this list.
     */
    @Override
    public int getUnreadCount() {
        int count = 0;
        if (conversations != null && !conversations.isEmpty()) {
            for (IConversation conversation:conversations) {
                count += conversation.getUnreadCount();
            }
        }
        return count;
    }

    @Override
    public IMessage getUnreadMessage() {
        return null;
    }

    /**
     * Returns null, while the base row returns an empty list when it has no conversation.
     */
    @Override
    public List<IFriend> getAtList() {
        return null;
    }
}
