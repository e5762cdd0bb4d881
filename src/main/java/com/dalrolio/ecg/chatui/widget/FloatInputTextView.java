/*
 * An auto-complete input that, when the emoji manager reports support, turns emoji in its text
 * into images sized to the current font's height. This covers both typed changes and text set in
 * code.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.dalrolio.chatservice.emoj.EmojiManager;

public class FloatInputTextView extends AppCompatAutoCompleteTextView {
    private static final String TAG = "FloatInputTextView";

    public FloatInputTextView(Context context) {
        super(context);
    }

    public FloatInputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatInputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (EmojiManager.getInstance().isSupport()) {
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            // Ascent is negative in font metrics, so descent minus ascent is the full glyph
            // height; with ascent -30 and descent 8, each image is 38 by 38 pixels.
            float height = fontMetrics.descent - fontMetrics.ascent;
            // Works on the live editable buffer, so the images replace the typed emoji in place.
            EmojiManager.getInstance().replaceWithImages(getContext(), getText(), height, height);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (EmojiManager.getInstance().isSupport()) {
            SpannableStringBuilder sb;
            // Null becomes an empty builder, and any other text is copied into a spannable so
            // image spans can be added before it reaches the view.
            if (text == null) {
                sb = new SpannableStringBuilder("");
            } else {
                sb = new SpannableStringBuilder(text);
            }
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            float height = fontMetrics.descent - fontMetrics.ascent;
            EmojiManager.getInstance().replaceWithImages(getContext(), sb, height, height);
            super.setText(sb, type);
        } else {
            super.setText(text, type);
        }
    }
}
