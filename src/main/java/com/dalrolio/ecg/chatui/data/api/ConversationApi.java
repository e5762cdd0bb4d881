/*
 * Declares the conversation data source for the chat screens. Lists and single conversations
 * arrive as RxJava Singles, while changes are pushed through the two Subjects. A conversation is
 * named by its uid and a ConversationType value, both in querySingleConversation and in
 * enterConversation and exitConversation. The three has... checks report whether those
 * conversations exist.
 */
package com.dalrolio.ecg.chatui.data.api;

import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IConversationList;

import io.reactivex.Single;
import io.reactivex.subjects.Subject;

import java.util.List;

public interface ConversationApi extends BaseApi {
    Single<IConversationList> querySingleConversationList();

    Single<IConversationList> querySingleBlockConversationList();

    Single<IConversationList> querySingleCustomConversationList();

    Single<IConversationList> querySingleModConversationList();

    Single<IConversation> querySingleConversation(String uid, int conversationType);

    Single<Boolean> querySingleMoreMessage(String uid, int conversationType);

    Single<List<PresetStatement>> queryPresetStatementList();

    void enterConversation(String uid, int conversationType);

    void exitConversation(String uid, int conversationType);

    /**
     * Raw Subject carrying the id of each changed conversation.
     */
    Subject getChatSubject();

    /**
     * Raw Subject carrying each horn message to scroll.
     */
    Subject getScrollSubject();

    boolean hasAllianceConversation();

    boolean hasBattleConversation();

    boolean hasWorldChpTeamConversation();
}
