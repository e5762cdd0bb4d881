/*
 * Binds one Emoji to an image view. The click and long-click handlers are installed once at
 * construction and read the current fields on each event. Because of that, the emoji and the
 * listeners can be set or replaced in any order after the view is built.
 */
package com.dalrolio.ecg.chatui.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiClickListener;
import com.dalrolio.ecg.chatui.view.emoji.listener.OnEmojiLongClickListener;

/**
 * One emoji cell: shows the emoji's drawable and hands taps and long presses to its listeners.
 */
public class EmojiImageView extends AppCompatImageView {

    private Emoji currentEmoji;
    private OnEmojiClickListener clickListener;
    private OnEmojiLongClickListener longClickListener;

    public EmojiImageView(Context context) {
        super(context);
        init();
    }

    public EmojiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Taps are dropped silently until both a listener and an emoji are set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && currentEmoji != null) {
                    clickListener.onEmojiClick(EmojiImageView.this, currentEmoji);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null && currentEmoji != null) {
                    longClickListener.onEmojiLongClick(EmojiImageView.this, currentEmoji);
                    // The long press is consumed only when it was delivered. Otherwise false lets
                    // the normal click handling go on.
                    return true;
                }
                return false;
            }
        });
    }

    public void setEmoji(Emoji emoji) {
        // A null emoji is ignored and the old one stays bound. An equal emoji returns early, so
        // rebinding the same emoji skips reloading its drawable.
        if (emoji == null || emoji.equals(currentEmoji)) {
            return;
        }
        currentEmoji = emoji;
        setImageDrawable(emoji.getDrawable(getContext()));
    }

    public Emoji getEmoji() {
        return currentEmoji;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnEmojiLongClickListener(OnEmojiLongClickListener listener) {
        this.longClickListener = listener;
    }
}
