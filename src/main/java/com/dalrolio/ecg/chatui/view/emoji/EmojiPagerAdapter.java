/*
 * Builds pager pages lazily from the EmojiManager on each instantiateItem, and the page view
 * itself serves as the key. Only the recent page is tracked in a field, so invalidateRecentEmojis
 * can refresh it while it exists.
 */
package com.dalrolio.ecg.chatui.view.emoji;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiClickListener;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiLongClickListener;

/**
 * Pages of the emoji panel: the recent page first (when the manager supports it), then one grid
 * per subscribed emoji group, in the order of EmojiManager.getEmojis().
 */
public final class EmojiPagerAdapter extends PagerAdapter {

    private final OnEmojiClickListener listener;
    private final OnEmojiLongClickListener longListener;
    private final EmojiManager emojiManager;
    /**
     * Non-null only while the recent page is instantiated; destroyItem clears it.
     */
    private RecentEmojiGridView recentEmojiGridView;

    public EmojiPagerAdapter(OnEmojiClickListener listener, OnEmojiLongClickListener longListener, EmojiManager emojiManager) {
        this.listener = listener;
        this.longListener = longListener;
        this.emojiManager = emojiManager;
    }

    /**
     * Read from the manager on every call, so the count and the position mapping follow its
     * current setting.
     */
    private int recentOffset() {
        return emojiManager.isSupportRecentEmoji() ? 1 : 0;
    }

    @Override
    public int getCount() {
        return emojiManager.getEmojis().size() + recentOffset();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup pager, int position) {
        View page;
        if (position == 0 && recentOffset() == 1) {
            recentEmojiGridView = new RecentEmojiGridView(pager.getContext()).init(listener, longListener, emojiManager.getRecentEmoji());
            page = recentEmojiGridView;
        } else {
            // Pager positions are shifted past the recent page. Example: with recent support,
            // position 3 shows group index 2.
            page = new EmojiGridView(pager.getContext(), emojiManager.getEmojis().get(position - recentOffset())).init(listener, longListener);
        }
        pager.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup pager, int position, @NonNull Object view) {
        pager.removeView((View) view);
        // Dropping the reference makes invalidateRecentEmojis a no-op until the page is built
        // again.
        if (view == recentEmojiGridView) {
            recentEmojiGridView = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    /**
     * Reloads the recent page, if it is built.
     */
    public void invalidateRecentEmojis() {
        if (recentEmojiGridView != null) {
            recentEmojiGridView.invalidateEmojis();
        }
    }
}
