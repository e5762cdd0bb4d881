/*
 * Conversation row for system notices: it keeps the base behaviour, fixes the title to one
 * language key, reuses the country channel icon and reports isSystem as true so callers can single
 * it out.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import android.text.Spannable;
import android.text.SpannableString;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.widget.AvatarView;

/**
 * System row (country and alliance notices) with a fixed localized title.
 */
public class SystemItem extends BaseConversationItem {

    public SystemItem(IConversation conversation) {
        super(conversation);
    }

    public SystemItem(IConversation conversation, boolean dividerEnable) {
        super(conversation, dividerEnable);
    }

    @Override
    public boolean isSystem() {
        return true;
    }

    @Override
    public Spannable getTitle() {
        // Looked up on every call, not cached.
        return new SpannableString(LanguageManager.getLangKey("115181"));
    }

    @Override
    public void setAvatar(final AvatarView avatarView) {
        // Same drawable as CountryItem; a null view is ignored.
        if (avatarView != null) {
            avatarView.setIconResource(R.drawable.ecgnc_icon_country_channel);
        }
    }
}
