/*
 * A notice bar whose one text line is resolved after inflation and set through setTitle. Calls
 * made before that point, or when the child is missing, do nothing.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.lib.R;

public class TopNoticeView extends RelativeLayout {

    private TextView mTitleView;

    public TopNoticeView(Context context) {
        super(context);
    }

    public TopNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        mTitleView = findViewById(R.id.ecg_chatui_top_notice_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The title child can be found only once the inflated children are attached.
        initView();
    }

    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }
}
