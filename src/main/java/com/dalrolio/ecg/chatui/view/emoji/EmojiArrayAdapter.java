/*
 * Adapts a list of Emoji to EmojiImageView cells for a grid. getView reuses or inflates a cell,
 * binds the emoji, and sizes it by emoji type. updateEmojis swaps the whole data set in place, so
 * one adapter can serve changing content.
 */
package com.dalrolio.ecg.chatui.view.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiClickListener;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiLongClickListener;

import java.util.Collection;
import java.util.List;

/**
 * Both listeners are fixed for the adapter's lifetime and are attached once to each cell when it
 * is created.
 */
final class EmojiArrayAdapter extends ArrayAdapter<Emoji> {

    private final OnEmojiClickListener listener;
    private final OnEmojiLongClickListener longListener;

    EmojiArrayAdapter(
            final Context context,
            final List<Emoji> emojis,
            final OnEmojiClickListener listener,
            final OnEmojiLongClickListener longListener) {
        // Resource id 0 is passed because getView inflates its own item layout instead of relying
        // on ArrayAdapter's default view creation.
        super(context, 0, emojis);
        this.listener = listener;
        this.longListener = longListener;
    }

    @Override
    public View getView(final int position, final View oldView, final ViewGroup parent) {
        final Context context = getContext();
        // A recycled view is assumed to be an EmojiImageView, since this adapter only ever
        // produces those. It already carries the listeners, so only the data is rebound.
        EmojiImageView emojiImageView = (EmojiImageView) oldView;
        if (emojiImageView == null) {
            emojiImageView = (EmojiImageView) LayoutInflater.from(context)
                    .inflate(R.layout.ecg_chatui_emoji_adapter_item, parent, false);
            emojiImageView.setOnEmojiClickListener(listener);
            emojiImageView.setOnEmojiLongClickListener(longListener);

        }
        Emoji emoji = getItem(position);
        // A null item leaves a recycled cell showing its previous emoji and size.
        if (emoji != null) {
            emojiImageView.setContentDescription(emoji.getName());
            emojiImageView.setEmoji(emoji);
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) emojiImageView.getLayoutParams();


            // Chat emojis keep the configured size as the outer box, and padding eats into it.
            // Other types add padding around the size. For example, size 40 with padding 4 gives a
            // 40 px cell for chat but 40 + 4 * 2 = 48 px otherwise.
            if(emoji.getType() == Emoji.Type.CHAT) {
                int emoji_size =context.getResources().
                        getDimensionPixelSize(com.dalrolio.ecg.chatui.skin.R.dimen.ecg_chatui_chat_emoji_image_view_chat_size);
                int emoji_padding = context.getResources().
                        getDimensionPixelSize(com.dalrolio.ecg.chatui.skin.R.dimen.ecg_chatui_chat_emoji_image_view_chat_padding);
                layoutParams.width = emoji_size;
                layoutParams.height = emoji_size;
                emojiImageView.setPadding(emoji_padding, emoji_padding, emoji_padding, emoji_padding);
            }else{
                int emoji_size =context.getResources().
                        getDimensionPixelSize(com.dalrolio.ecg.chatui.skin.R.dimen.ecg_chatui_chat_emoji_image_view_game_size);
                int emoji_padding = context.getResources().
                        getDimensionPixelSize(com.dalrolio.ecg.chatui.skin.R.dimen.ecg_chatui_chat_emoji_image_view_game_padding);
                layoutParams.width = layoutParams.height =  emoji_size+emoji_padding*2;
                emojiImageView.setPadding(emoji_padding, emoji_padding, emoji_padding, emoji_padding);
            }
            emojiImageView.setLayoutParams(layoutParams);
        }
        return emojiImageView;
    }

    /**
     * Clears and refills the backing list, then triggers a single redraw of the grid.
     */
    void updateEmojis(final Collection<Emoji> emojis) {
        clear();
        addAll(emojis);
        notifyDataSetChanged();
    }
}
