/*
 * Conversation row for group chats: only the avatar changes, to the fixed group icon, while the
 * title and all else come from BaseConversationItem and its backing conversation. The second
 * constructor also passes dividerEnable through to the base.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import android.text.Spannable;
import android.text.SpannableString;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.widget.AvatarView;

/**
 * Group chat and random room row (types 4 to 6): the group icon, the name from the recipient.
 */
public class GroupConversationItem extends BaseConversationItem {

    public GroupConversationItem(IConversation conversation) {
        super(conversation);
    }

    public GroupConversationItem(IConversation conversation, boolean dividerEnable) {
        super(conversation, dividerEnable);
    }

    @Override
    public void setAvatar(final AvatarView avatarView) {
        // A null view is ignored.
        if (avatarView != null) {
            avatarView.setIconResource(R.drawable.ecgnc_icon_group_chat);
        }
    }
}
