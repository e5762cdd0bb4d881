/*
 * Single-line TextView that scrolls its text as a marquee without needing real focus. The repeat
 * count defaults to -1, which repeats indefinitely, and setMarqueeNum can change it.
 */
package com.dalrolio.ecg.chatui.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomMarqueeTextView extends AppCompatTextView {

    private int marqueeNum = -1;

    public CustomMarqueeTextView(Context context) {
        super(context);
        setAttr();
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttr();
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttr();
    }

    /**
     * Each constructor calls this after the field initializer has run, so marqueeNum is still -1
     * at that point.
     */
    private void setAttr() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(marqueeNum);
        setSingleLine(true);
    }

    /**
     * Marquee scrolling only runs on a focused TextView, so reporting focus permanently keeps the
     * text moving.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    public void setMarqueeNum(int marqueeNum) {
        this.marqueeNum = marqueeNum;
        setMarqueeRepeatLimit(marqueeNum);
    }
}
