/*
 * Adapts one IConversation model into a row view. The static wrap factory picks a subclass from
 * the conversation type, and each subclass overrides only its title, icon or type flags. Almost
 * every instance method delegates to the wrapped conversation and returns a neutral value (null,
 * false, 0, or an empty string or list) when that conversation is null. getMessages also turns the
 * message models into message views and decides which of them show a time tip.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.helper.AvatarHelper;
import com.dalrolio.ecg.chatui.helper.TipMessageHelper;
import com.dalrolio.ecg.chatui.manager.FriendManager;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.MessageItem;
import com.dalrolio.ecg.chatui.widget.AvatarView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConversationItem implements IConversationView {

    /**
     * The conversation may be null. Most methods check for this before delegating; setAvatar does
     * not.
     */
    protected IConversation conversation;

    /**
     * Only stored here and returned by dividerEnable(). ConversationListItem passes true for the
     * last pinned row.
     */
    protected boolean dividerEnable;

    public BaseConversationItem(IConversation conversation) {
        this(conversation, false);
    }

    public BaseConversationItem(IConversation conversation, boolean dividerEnable) {
        this.conversation = conversation;
        this.dividerEnable = dividerEnable;
    }

    /**
     * Same as wrap(conversation, false), so the row draws no divider.
     */
    public static IConversationView wrap(IConversation conversation) {
        return wrap(conversation, false);
    }

    /**
     * Returns null for a null conversation, so callers that build lists can end up with null
     * entries. Example: type 5 gives a GroupConversationItem, and type 7 or any unlisted type
     * falls to the default and gives a plain ConversationItem.
     */
    public static IConversationView wrap(IConversation conversation, boolean dividerEnable) {
        if (conversation == null) {
            return null;
        }

        switch (conversation.getType()) {
            case 0:
                return new SystemItem(conversation, dividerEnable);
            case 1:
                return new CountryItem(conversation, dividerEnable);
            case 2:
                return new AllianceItem(conversation, dividerEnable);
            case 3:
                return new ConversationItem(conversation, dividerEnable);
            case 4:
            case 5:
            case 6:
                return new GroupConversationItem(conversation, dividerEnable);
            case 8:
                return new BattleItem(conversation, dividerEnable);
            case 9:
                return new KnightTeamItem(conversation, dividerEnable);
            case 10:
                return new WorldChpTeamItem(conversation, dividerEnable);
            default:
                return new ConversationItem(conversation, dividerEnable);
        }
    }

    /**
     * Folds the whole list into one aggregated row, created without a divider.
     */
    public static IConversationView wrapBlock(List<IConversation> conversations) {
        return new BlockConversationItem(conversations);
    }

    /**
     * Folds the whole list into one ModConversationItem row.
     */
    public static IConversationView wrapMod(List<IConversation> conversations) {
        return new ModConversationItem(conversations);
    }

    /**
     * Returns null when there is no conversation or recipient, or the recipient name is empty. The
     * empty-name check runs even when the title would come from the language key instead.
     */
    @Override
    public Spannable getTitle() {
        if (conversation == null || conversation.getRecipient() == null) {
            return null;
        }

        if (TextUtils.isEmpty(conversation.getRecipient().getName())) {
            return null;
        }

        String recipientId = conversation.getRecipient().getRecipientId();
        // For a recipient that FriendManager reports as a current friend, the title is a fixed
        // localized string rather than the recipient's name.
        if (FriendManager.getInstance().isCurrentFriend(recipientId)) {
            return new SpannableString(LanguageManager.getLangByKey("105564"));
        } else {
            return new SpannableString(conversation.getRecipient().getName());
        }
    }

    @Override
    public boolean markAsRead() {
        if (conversation != null) {
            return conversation.markAsRead();
        } else {
            return false;
        }
    }

    @Override
    public List<IMessage> getUnhandledRPMessage() {
        return conversation != null ? conversation.getUnhandledRPMessage() : null;
    }

    @Override
    public boolean hasUnhandledRP() {
        return conversation == null ? false : conversation.hasUnhandledRPMessage();
    }

    @Override
    public IConversation getConversation() {
        return conversation;
    }

    /**
     * The three type flags default to false. AllianceItem and BattleItem each override one of them
     * to true.
     */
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
     * Gives an empty string, not null, when there is no conversation.
     */
    @Override
    public String getSendHint() {
        return conversation != null ? conversation.getSendHint() : "";
    }

    public boolean isSendEnable() {
        return conversation != null && conversation.isSendEnable();
    }

    @Override
    public void sendMessage(String message) {
        if (conversation != null) {
            conversation.sendMessage(message);
        }
    }

    @Override
    public void sendEmoji(Emoji emoji) {
        if (conversation != null) {
            conversation.sendEmoji(emoji);
        }
    }

    @Override
    public void sendMessage(String message, List atContents) {
        if (conversation != null) {
            conversation.sendMessage(message, atContents);
        }
    }

    @Override
    public boolean isHornEnable() {
        return conversation != null ? conversation.isHornEnable() : false;
    }

    @Override
    public void sendHornMessage(String message, boolean isFree) {
        if (conversation != null) {
            conversation.sendHornMessage(message, isFree);
        }
    }

    @Override
    public void sendHornMessage(String message, List atContents, boolean isFree) {
        if (conversation != null) {
            conversation.sendHornMessage(message, atContents, isFree);
        }
    }

    @Override
    public boolean isRedPackageEnable() {
        return conversation != null ? conversation.isRedPackageEnable() : false;
    }

    @Override
    public boolean isVoiceEnable() {
        return conversation != null ? conversation.isVoiceEnable() : false;
    }

    @Override
    public void sendVoice(String voicePath, int voiceLength) {
        if (conversation != null) {
            conversation.sendVoice(voicePath, voiceLength);
        }
    }

    @Override
    public void sendPresetStatement(PresetStatement presetStatement) {
        if (conversation != null) {
            conversation.sendPresetStatement(presetStatement);
        }
    }

    @Override
    public String getDraft() {
        if (conversation == null) {
            return null;
        }

        return conversation.getDraft();
    }

    @Override
    public List<InputAtContent> getDraftAtList() {
        if (conversation == null) {
            return null;
        }

        return conversation.getDraftAtList();
    }

    @Override
    public boolean hasDraft() {
        if (conversation == null) {
            return false;
        }

        return conversation.hasDraft();
    }

    @Override
    public void saveDraft(String draft, List atContents) {
        if (conversation == null) {
            return;
        }

        conversation.saveDraft(draft, atContents);
    }

    /**
     * Both branches return an empty SpannableString, so callers always get a non-null, empty
     * value.
     */
    @Override
    public Spannable getContent() {
        if (conversation != null && conversation.getLastMessage() != null) {
            return new SpannableString("");
        }

        return new SpannableString("");
    }

    @Override
    public String getTime() {
        if (conversation == null || conversation.getLastMessage() == null) {
            return null;
        }

        // Multiplies the message time by 1000 because TimeManager expects milliseconds; for
        // example, 90 becomes 90000. The L suffix does the multiplication in long, so an int value
        // in seconds cannot overflow.
        return TimeManager.getReadableTime(conversation.getLastMessage().getTime() * 1000L);
    }

    @Override
    public boolean hasMoreData() {
        if (conversation == null) {
            return false;
        }

        return conversation.hasMoreData();
    }

    @Override
    public boolean deleteEnable() {
        return conversation == null ? false : conversation.deleteEnable();
    }

    @Override
    public boolean delete() {
        return conversation == null ? false : conversation.delete();
    }

    @Override
    public boolean dividerEnable() {
        return dividerEnable;
    }

    /**
     * Has no null check here; AvatarHelper receives the conversation even when it is null.
     */
    @Override
    public void setAvatar(AvatarView avatarView) {
        AvatarHelper.setAvatar(avatarView, conversation);
    }

    /**
     * Does nothing in the base row. Subclasses may override it.
     */
    @Override
    public void showPlayer() {

    }

    /**
     * Derived from getUnreadCount, so a subclass that overrides the count changes this flag too.
     */
    @Override
    public boolean hasUnread() {
        return getUnreadCount() > 0;
    }

    @Override
    public int getUnreadCount() {
        return conversation == null ? 0 : conversation.getUnreadCount();
    }

    @Override
    public IMessage getUnreadMessage() {
        return conversation != null ? conversation.getUnreadMessage() : null;
    }

    /**
     * Gives an empty list rather than null when there is no conversation, unlike getDraftAtList.
     */
    @Override
    public List<IFriend> getAtList() {
        if (conversation == null) {
            return new ArrayList<>();
        }

        return conversation.getAtList();
    }

    /**
     * Always returns a list, empty when there is no conversation. Each message is compared against
     * the last message that showed a time tip, not against the one just before it. Example: if A
     * shows a tip and B does not, C is still compared with A.
     */
    @Override
    public List<IMessageView> getMessages() {
        List<IMessageView> messages = new ArrayList<>();
        if (conversation == null) {
            return messages;
        }

        // Starts as null, so the first message is checked against no previous tip.
        IMessage lastTipMessage = null;
        for (IMessage message : (List<IMessage>) conversation.getMessages()) {
            IMessageView messageView = MessageItem.wrap(message);
            boolean showTimeTip = TipMessageHelper.isShowTimeTip(message, lastTipMessage);
            messageView.setShowTimeTip(showTimeTip);
            messages.add(messageView);
            if (showTimeTip) {
                lastTipMessage = message;
            }
        }

        return messages;
    }
}
