/*
 * Shows a tip line with a title and one action button, both child views found by id once inflation
 * finishes; the two setters write text and a click handler into them.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.lib.R;

import skin.support.widget.SkinCompatLinearLayout;

public class ChatTipLayout extends SkinCompatLinearLayout {
    private TextView mTitleView;
    private TextView mButtonView;

    public ChatTipLayout(Context context) {
        super(context);
    }

    public ChatTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from onFinishInflate, so for an instance never inflated from XML the fields stay null
     * and the setters do nothing.
     */
    private void initView() {
        mTitleView = findViewById(R.id.ecg_chatui_chat_fragment_tip_title);
        mButtonView = findViewById(R.id.ecg_chatui_chat_fragment_tip_button);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * The listener replaces any earlier one on the button.
     */
    public void setButton(CharSequence charSequence, View.OnClickListener listener) {
        if (mButtonView != null) {
            mButtonView.setText(charSequence);
            mButtonView.setOnClickListener(listener);
        }
    }

    public void setTitle(CharSequence charSequence) {
        if (mTitleView != null)
            mTitleView.setText(charSequence);
    }
}
