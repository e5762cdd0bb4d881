/*
 * Provides a conversation row marked as alliance. It replaces the base title and avatar with a
 * fixed localized title and a fixed channel icon, whatever the recipient is.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import android.text.Spannable;
import android.text.SpannableString;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.widget.AvatarView;

public class AllianceItem extends BaseConversationItem {

    public AllianceItem(IConversation conversation) {
        super(conversation);
    }

    public AllianceItem(IConversation conversation, boolean dividerEnable) {
        super(conversation, dividerEnable);
    }

    @Override
    public boolean isAlliance() {
        return true;
    }

    /**
     * Ignores the recipient and the friend check in the base class, and always builds the title
     * from a single language key.
     */
    @Override
    public Spannable getTitle() {
        return new SpannableString(LanguageManager.getLangKey("115000"));
    }

    /**
     * A null view is skipped. The base class would instead hand the view and the conversation to
     * AvatarHelper.
     */
    @Override
    public void setAvatar(final AvatarView avatarView) {
        if (avatarView != null) {
            avatarView.setIconResource(R.drawable.ecgnc_icon_alliance_channel);
        }
    }
}
