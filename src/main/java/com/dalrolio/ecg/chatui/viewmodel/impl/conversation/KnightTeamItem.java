/*
 * Conversation row for the knight team: it takes its title from WorldChpTeamItem's static getter,
 * so both rows always show the same text, and it uses the alliance channel icon.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import android.text.Spannable;
import android.text.SpannableString;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.widget.AvatarView;

/**
 * Knight team row (type 9), titled like the world championship team.
 */
public class KnightTeamItem extends BaseConversationItem {

    public KnightTeamItem(IConversation conversation) {
        super(conversation);
    }

    public KnightTeamItem(IConversation conversation, boolean dividerEnable) {
        super(conversation, dividerEnable);
    }

    @Override
    public Spannable getTitle() {
        // Built from the language table on every call.
        return new SpannableString(WorldChpTeamItem.getWorldChpTeamTitle());
    }

    @Override
    public void setAvatar(final AvatarView avatarView) {
        if (avatarView != null) {
            // A null view is skipped above, so this never runs on null.
            avatarView.setIconResource(R.drawable.ecgnc_icon_alliance_channel);
        }
    }
}
