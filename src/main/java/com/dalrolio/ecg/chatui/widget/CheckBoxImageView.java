/*
 * Makes a skinned image view behave as a checkbox. It stores a checked flag and exposes it as the
 * state_checked drawable state, so state-list drawables switch images. It flips the flag on each
 * click before any caller listener runs.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import skin.support.widget.SkinCompatImageView;

public class CheckBoxImageView extends SkinCompatImageView implements Checkable {
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    private boolean mChecked = false;

    public CheckBoxImageView(Context context) {
        super(context);
    }

    public CheckBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that merging state_checked has room in the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked())  {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshes the drawable state only on an actual change, so repeated calls with the same
        // value cost nothing.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Every listener, null included, is wrapped, so clicks always toggle. The wrapped listener
        // sees the new state: unchecked has already become checked when its onClick runs.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
