/*
 * Grid page showing one EmojiGroup. The constructor picks the layout from the group, and init must
 * then be called to attach an EmojiArrayAdapter over a copy of the group's emojis.
 */
package com.dalrolio.ecg.chatui.view.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.GridView;

import java.util.ArrayList;

import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.emoj.model.EmojiGroup;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiClickListener;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiLongClickListener;

class EmojiGridView extends GridView {

    private final EmojiGroup emojiGroup;

    protected EmojiArrayAdapter emojiArrayAdapter;

    EmojiGridView(final Context context, final EmojiGroup emojiGroup) {
        super(context);

        this.emojiGroup = emojiGroup;

        final Resources resources = getResources();

        // A group with a positive column count gets exactly that many centered columns at the game
        // column width. Otherwise the column count is auto-fitted from the chat column width.
        if (emojiGroup != null && emojiGroup.getColumnCount() > 0) {
            setColumnWidth(resources.getDimensionPixelSize(R.dimen.ecg_chatui_chat_emoji_grid_view_game_column_width));
            setGravity(Gravity.CENTER);
            setNumColumns(emojiGroup.getColumnCount());
        } else {
            final int columnWidth = resources.getDimensionPixelSize(R.dimen.ecg_chatui_chat_emoji_grid_view_chat_column_width);
            final int horizontal = resources.getDimensionPixelSize(R.dimen.ecg_chatui_chat_emoji_grid_view_horizontal);
            final int vertical = resources.getDimensionPixelSize(R.dimen.ecg_chatui_chat_emoji_grid_view_spacing);
            // Only chat groups, or a missing group, get top spacing; other types start flush with
            // the top edge.
            if (emojiGroup == null || emojiGroup.getType() == Emoji.Type.CHAT) {
                setPadding(horizontal, vertical, horizontal, 0);
            } else {
                setPadding(horizontal, 0, horizontal, 0);
            }
            setColumnWidth(columnWidth);
            setNumColumns(AUTO_FIT);
        }

        // Lets rows scroll through the padding area instead of being clipped at it.
        setClipToPadding(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Requires a non-null group, unlike the constructor, because it reads its emojis. The list is
     * copied into a new ArrayList, so the adapter's clear and addAll never change the group's own
     * list.
     */
    public EmojiGridView init(final OnEmojiClickListener listener, final OnEmojiLongClickListener longListener) {
        this.emojiArrayAdapter = new EmojiArrayAdapter(getContext(), new ArrayList<Emoji>(emojiGroup.getEmojis()), listener, longListener);
        setAdapter(this.emojiArrayAdapter);
        return this;
    }

}
