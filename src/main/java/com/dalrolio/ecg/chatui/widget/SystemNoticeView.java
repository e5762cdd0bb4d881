/*
 * Shows a chat message as a single line made of the sender's name, a colon and the message body.
 * The views are looked up in onFinishInflate, so setTitle has an effect only once the layout's
 * children have been inflated.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.helper.TextMessageHelper;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.view.emoji.EmojiTextView;

public class SystemNoticeView extends RelativeLayout {

    private EmojiTextView mTitleView;

    public SystemNoticeView(Context context) {
        super(context);
    }

    public SystemNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // The lookup gives null if the inflated layout has no child with this id, and setTitle
        // checks for that case.
        mTitleView = findViewById(R.id.ecg_chatui_alliance_notice_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView has to run after super.onFinishInflate, because only then are the inflated
        // children attached and findable.
        initView();
    }

    public void setTitle(IMessage message) {
        if (mTitleView != null) {
            // TextMessageHelper receives the target view as well as the message when it builds the
            // styled body.
            Spannable text = TextMessageHelper.getText(getContext(), mTitleView, message);
            // Because the Spannable body is appended, its spans are kept. For example, sender
            // "Ann" with body "hi" gives "Ann:hi", with no space after the colon.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(message.getSender().getName());
            ssb.append(":");
            ssb.append(text);

            mTitleView.setText(ssb, TextView.BufferType.NORMAL);
        }
    }
}
