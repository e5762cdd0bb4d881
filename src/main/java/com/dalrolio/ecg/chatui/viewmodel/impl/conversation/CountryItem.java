/*
 * Conversation row for the country channel: it keeps the backing conversation in the base item but
 * swaps in a fixed title and avatar, and reports isCountry as true so code that checks the flag
 * can tell it apart.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import android.text.Spannable;
import android.text.SpannableString;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.widget.AvatarView;

/**
 * Country channel row with a fixed localized title and icon.
 */
public class CountryItem extends BaseConversationItem {

    public CountryItem(IConversation conversation) {
        super(conversation);
    }

    public CountryItem(IConversation conversation, boolean dividerEnable) {
        super(conversation, dividerEnable);
    }

    @Override
    public boolean isCountry() {
        return true;
    }

    @Override
    public Spannable getTitle() {
        // The title is looked up in the language table on every call, not cached.
        return new SpannableString(LanguageManager.getLangKey("105300"));
    }

    @Override
    public void setAvatar(final AvatarView avatarView) {
        // A null view is ignored rather than throwing.
        if (avatarView != null) {
            avatarView.setIconResource(R.drawable.ecgnc_icon_country_channel);
        }
    }
}
