/*
 * Draws one dot per page, centered horizontally and sized from the view's height. init sets the
 * page count and resets the selection to the first dot; selectTo then moves it. Both redraw at
 * once.
 */
package com.dalrolio.ecg.chatui.view.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots under the emoji pager; the dot of the selected page is drawn bright.
 */
public class EmojiViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int selected;

    public EmojiViewPagerIndicator(Context context) {
        super(context);
    }

    public EmojiViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(int pages) {
        // Negative counts are stored as 0, which draws nothing.
        pageCount = Math.max(pages, 0);
        selected = 0;
        invalidate();
    }

    public void selectTo(int position) {
        // Out-of-range positions, including any position before init, are ignored and keep the old
        // selection.
        if (position >= 0 && position < pageCount) {
            selected = position;
            invalidate();
        }
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or one page no dots are drawn.
        if (pageCount <= 1) {
            return;
        }
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        // Example: height 20 gives radius 5 and gap 15. With width 100 and 3 pages, start is (100
        // - 30) / 2 = 35, so the centers are at 35, 50 and 65.
        float start = (getWidth() - gap * (pageCount - 1)) / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == selected ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
