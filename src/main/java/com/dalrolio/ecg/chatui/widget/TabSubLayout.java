/*
 * A skin-aware linear layout for a tab's subtitle and icon. It resolves both children once
 * inflation finishes. Callers can then change the subtitle text through setTitle.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.lib.R;

import skin.support.widget.SkinCompatLinearLayout;

public class TabSubLayout extends SkinCompatLinearLayout {

    private TextView mSubTileView;
    private ImageView mSubIconView;

    public TabSubLayout(Context context) {
        super(context);
    }

    public TabSubLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSubLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // Either lookup gives null when the inflated layout lacks that id.
        mSubTileView = findViewById(R.id.ecg_chatui_tab_sub_title);
        mSubIconView = findViewById(R.id.ecg_chatui_tab_sub_icon);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation, so the lookups cannot happen in the
        // constructors.
        initView();
    }

    public void setTitle(CharSequence title) {
        // Calls made before inflation, or when the title child is missing, are ignored.
        if (mSubTileView != null) {
            mSubTileView.setText(title);
        }
    }
}
