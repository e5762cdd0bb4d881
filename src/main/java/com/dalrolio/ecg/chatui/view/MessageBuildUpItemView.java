/*
 * Binds a build-up message row. After checking the item type, it hands the item to a
 * BuildUpMessageHelper and fills in the title, the link-clickable content, and either the expired
 * or the active styling. When the message has not expired and the helper supports expiry, a
 * CountDownTimer rewrites the tip every second and restyles the row when it ends. A recycled view
 * can be rebound, so any running timer is cancelled before a new one may start. Clicks on the
 * container and content go through MessageClickWrap, so in choice mode they check the row instead
 * of reaching MessageClick.
 */
package com.dalrolio.ecg.chatui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.ecg.chatui.data.model.impl.message.BuildUpMessage;
import com.dalrolio.ecg.chatui.helper.BuildUpMessageHelper;
import com.dalrolio.ecg.chatui.helper.MessageClick;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.utils.TimeUtils;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.BuildUpMessageItem;

public class MessageBuildUpItemView extends MessageItemView {
    private static final String TAG = "MessageBuildUpItemView";

    /**
     * Holds the bound item between calls. setMessageItem must run before isExpire, getTitle and
     * the other helper reads, and the timer callbacks read from it later as well.
     */
    private BuildUpMessageHelper mHelper = new BuildUpMessageHelper();

    private View mContainer;
    private View mTitleContainer;
    private TextView mTitleView;
    private View mContentContainer;
    private TextView mContentView;
    private TextView mTipView;

    /**
     * Only the most recent timer is kept, and stopCountDownTimer cancels it on each rebind.
     */
    private CountDownTimer mTimer;

    public MessageBuildUpItemView(Context context) {
        super(context);
    }

    public MessageBuildUpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageBuildUpItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        mContainer = findViewById(R.id.ecg_chatui_chat_message_container);
        mTitleContainer = findViewById(R.id.ecg_chatui_chat_message_content_title_container);
        mTitleView = findViewById(R.id.ecg_chatui_chat_message_content_title);
        mContentContainer = findViewById(R.id.ecg_chatui_chat_message_content_container);
        mContentView = findViewById(R.id.ecg_chatui_chat_message_content);
        mTipView = findViewById(R.id.ecg_chatui_chat_message_content_tip);
    }

    /**
     * Applies one of two looks. The helper returns a pair of backgrounds, the first for the title
     * box and the second for the content box, plus one text colour used for both texts. The tip is
     * shown only when the helper supports expiry.
     */
    private void setMessageExpire(@NonNull BaseQuickAdapter adapter, @NonNull BaseViewHolder holder, boolean isExpire) {
        Pair<Drawable, Drawable> pair = mHelper.getBackground(getContext(), isExpire);
        ViewCompat.setBackground(mTitleContainer, pair.first);
        ViewCompat.setBackground(mContentContainer, pair.second);

        int textColor = mHelper.getTextColor(getContext(), isExpire);
        mTitleView.setTextColor(textColor);
        mContentView.setTextColor(textColor);

        if (mHelper.isSupportExpire()) {
            mTipView.setText(mHelper.getExpireTip(isExpire));
            mTipView.setVisibility(VISIBLE);
        } else {
            mTipView.setVisibility(GONE);
        }
    }

    private void startCountDownTimer(@NonNull BaseQuickAdapter adapter, @NonNull BaseViewHolder holder) {
        // CountDownTimer counts in milliseconds, so the helper's duration is multiplied by 1000. A
        // duration of 60 gives 60000 ms, with a tick every 1000 ms.
        long time = mHelper.getExpireDuration() * 1000;
        mTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                // Replaces the expire tip set by setMessageExpire with the remaining time,
                // formatted from l in milliseconds.
                mTipView.setText(TimeUtils.formatDuration(l));
            }

            @Override
            public void onFinish() {
                // Restyles from the helper's current expiry state instead of assuming the message
                // is now expired.
                setMessageExpire(adapter, holder, mHelper.isExpire());
            }
        };
        mTimer.start();
    }

    private void stopCountDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public <T extends IMessageView> void setMessageContent(@NonNull BaseQuickAdapter adapter, @NonNull BaseViewHolder holder, @NonNull T imv) {
        SDKLog.d(TAG, "setMessageContent");
        // Items of any other type return without touching the view, so it keeps whatever it showed
        // before.
        if (null == imv || !(imv instanceof BuildUpMessageItem)) return;
        BuildUpMessageItem buildUpMessageItem = ((BuildUpMessageItem) imv);
        if (!(buildUpMessageItem.getMessage() instanceof BuildUpMessage)) return;

        mHelper.setMessageItem(buildUpMessageItem);
        boolean isExpire = mHelper.isExpire();

        mTitleView.setText(mHelper.getTitle(isExpire));

        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
        mContentView.setText(mHelper.getContent(getContext(), mContentView, buildUpMessageItem.getMessage()));

        setMessageExpire(adapter, holder, isExpire);

        // Cancelling first stops a timer started for an earlier message from restyling this
        // recycled view.
        stopCountDownTimer();
        if (!isExpire && mHelper.isSupportExpire()) {
            startCountDownTimer(adapter, holder);
        }

        View.OnClickListener listener = new MessageClick(adapter, holder,MessageBuildUpItemView.this,buildUpMessageItem.getMessage());
        MessageClickWrap wrap = new MessageClickWrap(adapter, holder, listener);
        mContainer.setOnClickListener(wrap);
        mContentView.setOnClickListener(wrap);
    }
}
