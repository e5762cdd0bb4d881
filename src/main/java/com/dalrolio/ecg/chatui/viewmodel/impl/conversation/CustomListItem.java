/*
 * Builds the rows of the custom tab from a conversation list. getConversions always starts with
 * the friend and shield entry rows, splits the non-null conversations by isMod, collapses the
 * moderator ones into one row through wrapMod and lets a plain ConversationListItem build the
 * rest. The entry rows reuse BlockConversationItem with an empty list and only change the title
 * key and icon.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import android.text.Spannable;
import android.text.SpannableString;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IConversationList;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.ConversationList;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.widget.AvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom tab: the friend and shield entry rows, then the conversations as the main list orders
 * them, with all moderator conversations collapsed into one row.
 */
public class CustomListItem extends ConversationListItem {

    public CustomListItem(IConversationList conversationList) {
        super(conversationList);
    }

    @Override
    public List<IConversationView> getConversions() {
        // The two entry rows come first whatever the list holds; with a null list they are the
        // whole result.
        List<IConversationView> views = new ArrayList<>();
        views.add(new FriendItem());
        views.add(new ShieldItem());
        if (conversationList.getConversions() == null) {
            return views;
        }
        List<IConversation> mods = new ArrayList<>();
        List<IConversation> others = new ArrayList<>();
        for (IConversation conversation : conversationList.getConversions()) {
            // Null entries are dropped here, before either group is built.
            if (conversation != null) {
                (conversation.isMod() ? mods : others).add(conversation);
            }
        }
        // The moderator row is added only when at least one conversation is a moderator one, and
        // always above the rest: three moderator and two other conversations give friend, shield,
        // one moderator row, then two rows.
        if (!mods.isEmpty()) {
            views.add(BaseConversationItem.wrapMod(mods));
        }
        // The fresh list item sees only the non-moderator conversations, so no moderator
        // conversation gets a row of its own.
        views.addAll(new ConversationListItem(new ConversationList(others)).getConversions());
        return views;
    }

    /**
     * An entry row with no conversation behind it: a title and an icon.
     */
    static abstract class EntryItem extends BlockConversationItem {
        /**
         * Language key, looked up each time getTitle runs.
         */
        private final String titleKey;
        private final int icon;

        EntryItem(String titleKey, int icon) {
            // The block base gets a new empty list, since an entry row has no conversations of its
            // own.
            super(new ArrayList<IConversation>());
            this.titleKey = titleKey;
            this.icon = icon;
        }

        @Override
        public Spannable getTitle() {
            return new SpannableString(LanguageManager.getLangKey(titleKey));
        }

        @Override
        public void setAvatar(AvatarView avatarView) {
            if (avatarView != null) {
                avatarView.setIconResource(icon);
            }
        }
    }

    /** Opens the friend list. */
    public static class FriendItem extends EntryItem {
        public FriendItem() {
            super("132103", R.drawable.ecgnc_icon_new_friend);
        }
    }

    /** Opens the shield list. */
    public static class ShieldItem extends EntryItem {
        public ShieldItem() {
            super("132516", R.drawable.ecgnc_icon_shield_list);
        }
    }

    /** The time line entry. */
    public static class TimeLineItem extends EntryItem {
        public TimeLineItem() {
            super("176018", R.drawable.ecg_chatui_buttom_navigation_timeline);
        }
    }
}
