/*
 * Grid of recently used emojis. init binds an adapter to RecentEmoji's current list and keeps the
 * RecentEmoji, so invalidateEmojis can later push an updated list into the same adapter.
 */
package com.dalrolio.ecg.chatui.view.emoji;

import android.content.Context;

import com.dalrolio.chatservice.emoj.model.RecentEmoji;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiClickListener;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiLongClickListener;

final class RecentEmojiGridView extends EmojiGridView{

    private RecentEmoji recentEmojis;

    RecentEmojiGridView(Context context) {
        super(context, null);
    }

    /**
     * Must run before invalidateEmojis, which relies on the adapter and recentEmojis set here;
     * returns this for chaining.
     */
    public RecentEmojiGridView init(final OnEmojiClickListener onEmojiClickListener, final OnEmojiLongClickListener onEmojiLongClickListener, final RecentEmoji recentEmojis) {
        this.recentEmojis = recentEmojis;
        emojiArrayAdapter = new EmojiArrayAdapter(getContext(), this.recentEmojis.getRecentEmojis(), onEmojiClickListener, onEmojiLongClickListener);
        setAdapter(emojiArrayAdapter);
        return this;
    }

    public void invalidateEmojis() {
        // Re-reads the list from RecentEmoji, so later changes to it reach the grid.
        emojiArrayAdapter.updateEmojis(recentEmojis.getRecentEmojis());
    }

}
