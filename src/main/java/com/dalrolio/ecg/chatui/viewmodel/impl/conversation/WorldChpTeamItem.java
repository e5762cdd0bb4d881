/*
 * Conversation row for the world championship team, with a fixed localized title and the alliance
 * channel icon. The title sits in a static getter so KnightTeamItem and other code can read it
 * without a row.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import android.text.Spannable;
import android.text.SpannableString;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.widget.AvatarView;

/**
 * World championship team row (type 10); its title also names the alliance tab in team mode.
 */
public class WorldChpTeamItem extends BaseConversationItem {

    public WorldChpTeamItem(IConversation conversation) {
        super(conversation);
    }

    public WorldChpTeamItem(IConversation conversation, boolean dividerEnable) {
        super(conversation, dividerEnable);
    }

    /**
     * Reads the language table on each call, so every caller gets the current text.
     */
    public static String getWorldChpTeamTitle() {
        return LanguageManager.getLangKey("45000268");
    }

    @Override
    public Spannable getTitle() {
        return new SpannableString(getWorldChpTeamTitle());
    }

    @Override
    public void setAvatar(final AvatarView avatarView) {
        // Same icon as KnightTeamItem; a null view is ignored.
        if (avatarView != null) {
            avatarView.setIconResource(R.drawable.ecgnc_icon_alliance_channel);
        }
    }
}
