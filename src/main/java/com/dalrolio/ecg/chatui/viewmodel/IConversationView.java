/*
 * Extends the avatar contract with everything a conversation row and the chat input need. It
 * covers display data (title, content, time, unread state) and capability checks for text, horn,
 * red-package and voice sending, each with matching send methods. It also covers draft text stored
 * together with its mention list, message paging, and delete and mark-read actions that report a
 * boolean result.
 */
package com.dalrolio.ecg.chatui.viewmodel;

import android.text.Spannable;

import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;

import java.util.List;

/**
 * One conversation row of a list, and the chat screen's handle on that conversation.
 */
public interface IConversationView extends IAvatarView {
    IConversation getConversation();

    Spannable getTitle();

    boolean isSystem();

    boolean isAlliance();

    boolean isCountry();

    String getSendHint();

    boolean isSendEnable();

    void sendMessage(String message);

    void sendEmoji(Emoji emoji);

    /**
     * Plain and horn messages each have an overload that adds a mention list; horn messages also
     * take isFree.
     */
    void sendMessage(String message, List<InputAtContent> atList);

    boolean isHornEnable();

    void sendHornMessage(String message, boolean isFree);

    void sendHornMessage(String message, List<InputAtContent> atList, boolean isFree);

    boolean isRedPackageEnable();

    boolean isVoiceEnable();

    void sendVoice(String voicePath, int length);

    void sendPresetStatement(PresetStatement presetStatement);

    String getDraft();

    List<InputAtContent> getDraftAtList();

    boolean hasDraft();

    /**
     * The draft text and its mention list are saved in one call and read back separately through
     * getDraft and getDraftAtList.
     */
    void saveDraft(String draft, List<InputAtContent> atList);

    List<IMessageView> getMessages();

    Spannable getContent();

    String getTime();

    boolean hasMoreData();

    boolean deleteEnable();

    boolean delete();

    boolean dividerEnable();

    boolean markAsRead();

    List<IMessage> getUnhandledRPMessage();

    boolean hasUnhandledRP();

    boolean hasUnread();

    int getUnreadCount();

    IMessage getUnreadMessage();

    List<IFriend> getAtList();
}
