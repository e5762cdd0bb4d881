/*
 * Replaces emoji sequences in the text with inline images when EmojiManager reports support, and
 * passes text through unchanged otherwise.
 */
package com.dalrolio.ecg.chatui.view.emoji;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalrolio.chatservice.emoj.EmojiManager;

import skin.support.widget.SkinCompatTextView;

public class EmojiTextView extends SkinCompatTextView {
    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (EmojiManager.getInstance().isSupport()) {
            // Null becomes an empty string so the SpannableStringBuilder can be built.
            if (text == null) {
                text = "";
            }
            final SpannableStringBuilder builder = new SpannableStringBuilder(text);
            final Paint.FontMetrics fm = getPaint().getFontMetrics();
            // Each image takes the font's ascent-to-descent height as both width and height;
            // ascent -30 and descent 8 give 38px.
            final float size = fm.descent - fm.ascent;
            EmojiManager.getInstance().replaceWithImages(getContext(), builder, size, size);
            super.setText(builder, type);
        } else {
            super.setText(text, type);
        }
    }
}
