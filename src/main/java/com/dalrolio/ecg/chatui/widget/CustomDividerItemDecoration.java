/*
 * RecyclerView divider whose drawable is replaced in the constructor by a plain grey shape.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The list divider of the chat screens: a 1 px grey line between rows.
 */
public class CustomDividerItemDecoration extends DividerItemDecoration {

    public CustomDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        ShapeDrawable line = new ShapeDrawable();
        line.getPaint().setColor(Color.GRAY);
        // DividerItemDecoration sizes each line from the drawable's intrinsic height or width, so
        // 1 gives a one-pixel line in either orientation.
        line.setIntrinsicHeight(1);
        line.setIntrinsicWidth(1);
        setDrawable(line);
    }
}
