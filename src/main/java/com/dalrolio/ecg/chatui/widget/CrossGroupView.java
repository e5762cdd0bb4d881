/*
 * Shows a cross-group name and an underlined settings link for one conversation. The child views
 * are found by id after inflation, and setConversation fills them and wires the link to open that
 * conversation's cross-service settings.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.ecg.chatui.helper.MemberAttributeHelper;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;

import skin.support.widget.SkinCompatLinearLayout;

public class CrossGroupView extends SkinCompatLinearLayout {
    private TextView mTitleView;
    private TextView mSettingView;

    public CrossGroupView(Context context) {
        super(context);
    }

    public CrossGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        mTitleView = findViewById(R.id.ecg_chatui_cross_group_name);
        mSettingView = findViewById(R.id.ecg_chatui_cross_group_setting);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Needs inflation to have finished, since the child fields are used without null checks. The
     * click listener captures the conversation, so a later call replaces both the text and the
     * target.
     */
    public void setConversation(final IConversationView conversation) {
        mTitleView.setText(MemberAttributeHelper.getCrossGroupName(getContext(), conversation));
        // setFlags replaces every paint flag with underline only, which drops anti-aliasing, so
        // the next line turns it back on.
        mSettingView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mSettingView.getPaint().setAntiAlias(true);
        mSettingView.setText(LanguageManager.getLangByKey("173302"));
        mSettingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberAttributeHelper.showCrossServiceSetting(getContext(), conversation);
            }
        });
    }
}
