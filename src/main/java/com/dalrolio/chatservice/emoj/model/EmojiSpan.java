/*
 * A text span that draws an emoji as a square image, size pixels on each side, centered vertically
 * on the surrounding font. The image is loaded lazily and cached by getDrawable. getSize reports a
 * width of size and widens the line metrics to fit the image, and draw places the image at that
 * same center.
 */
package com.dalrolio.chatservice.emoj.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public final class EmojiSpan extends DynamicDrawableSpan {

    private final Context context;
    private final Emoji emoji;
    private final float size;

    private Drawable deferredDrawable;

    public EmojiSpan(Context context, Emoji emoji, float size) {
        this.context = context;
        this.emoji = emoji;
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;
        // This is the midpoint between ascent and descent. For example, with baseline y=100,
        // ascent -40 and descent 10, centerY is 100+10-25=85; with size 30, transY is 70.
        float centerY = y + fm.descent - fontHeight / 2;
        float transY = centerY - size / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        // A null result is not cached, so the emoji is asked again on the next call.
        if (deferredDrawable == null) {
            deferredDrawable = emoji.getDrawable(context);
            if (deferredDrawable != null) {
                deferredDrawable.setBounds(0, 0, (int) size, (int) size);
            }
        }
        return deferredDrawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetrics pfm = paint.getFontMetrics();
            float fontHeight = pfm.descent - pfm.ascent;
            // centerY is measured from the baseline. With ascent -40 and descent 10 it is -15, so
            // size 30 gives ascent -30 and bottom 0.
            float centerY = pfm.ascent + fontHeight / 2;

            fm.ascent = (int) (centerY - size / 2);
            fm.top = fm.ascent;
            fm.bottom = (int) (centerY + size / 2);
            fm.descent = fm.bottom;
        }

        return (int) size;
    }
}
