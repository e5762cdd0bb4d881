/*
 * Shows a red-packet chat message whose look depends on a state number from RedPackageUIHelper.
 * setMessageContent checks the item type, then setRedPackageContent computes the state once and
 * reuses it for the click action, background, icon, title colour and tip text. Send progress and
 * send-failure markers are always hidden for this message, and so is the base class's error tip.
 */
package com.dalrolio.ecg.chatui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.chatservice.chatui.mamager.RedPackageManager;
import com.dalrolio.ecg.chatui.helper.MessageClick;
import com.dalrolio.ecg.chatui.helper.RedPackageUIHelper;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.RedPackageMessageItem;

import skin.support.content.res.SkinCompatResources;

public class MessageRedPackageItemView extends MessageItemView {
    private View mContentContainer;
    private TextView mRedPackageTitle;
    private ImageView mRedPackageIcon;
    private TextView mRedPackageContent;

    public MessageRedPackageItemView(Context context) {
        super(context);
    }

    public MessageRedPackageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageRedPackageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    private void initView() {
        mContentContainer = findViewById(R.id.ecg_chatui_chat_message_content_container);
        mRedPackageTitle = findViewById(R.id.ecg_chatui_chat_message_red_package_title);
        mRedPackageIcon = findViewById(R.id.ecg_chatui_chat_message_red_package_image);
        mRedPackageContent = findViewById(R.id.ecg_chatui_chat_message_red_package_content);
    }

    /**
     * The message's real send state is not consulted: whenever this runs, both markers are hidden.
     */
    @Override
    protected <T extends IMessageView> void setSendState(T view) {
        if (mSendProgress != null) {
            mSendProgress.setVisibility(View.GONE);
        }
        if (mSendFailView != null) {
            mSendFailView.setVisibility(View.GONE);
        }
    }

    @Override
    protected <T extends IMessageView> void setErrorTip(T view) {
        if (mErrorTipView != null) {
            mErrorTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public <T extends IMessageView> void setMessageContent(BaseQuickAdapter adapter, BaseViewHolder helper, T view) {
        if (view == null || !(view instanceof RedPackageMessageItem)) { return; }
        RedPackageMessageItem item = (RedPackageMessageItem) view;
        // Items of any other type return above, leaving the views as an earlier bind set them.
        setRedPackageContent(adapter, helper, item);
    }

    private void setRedPackageContent(final BaseQuickAdapter adapter, final BaseViewHolder helper, RedPackageMessageItem messageItem) {

        mRedPackageTitle.setText(RedPackageUIHelper.getTitle(getContext(), mRedPackageTitle, messageItem));

        // This state is computed once and drives every visual choice below, so they always agree
        // with each other.
        int state = RedPackageUIHelper.getRedPackageState(messageItem);

        View.OnClickListener func;
        // 新红包特殊处理，点击红包，弹出新红包说明文字，其他的回调，不覆盖
        if(RedPackageManager.isNewUIEnable() && state == 3){
            func = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RedPackageUIHelper.showStatusTipDialog(getContext());
                }
            };
        } else {
            func = new MessageClick(adapter, helper, MessageRedPackageItemView.this, messageItem.getMessage());
        }
        // Both kinds of action go through MessageClickWrap, so the wrapper handles the click
        // whichever action was chosen.
        MessageClickWrap clickWrap = new MessageClickWrap(adapter, helper, func);
        mContentContainer.setOnClickListener(clickWrap);

        // The background depends on both the direction (received or not) and the state, while the
        // title colour and tip text depend on state alone. The icon also receives the whole
        // message item.
        int backgroundResId = RedPackageUIHelper.getBackgroundResId(messageItem.isReceive(), state);
        if (mContentContainer != null) {
            ViewCompat.setBackground(mContentContainer,SkinCompatResources.getDrawable(getContext(),backgroundResId));
        }

        Drawable icon = RedPackageUIHelper.getIcon(messageItem, state);
        if (mRedPackageIcon != null) {
            mRedPackageIcon.setImageDrawable(icon);
        }

        int colorResId = RedPackageUIHelper.getColorResId(state);
        if (mRedPackageTitle != null) {
            mRedPackageTitle.setTextColor(SkinCompatResources.getColor(getContext(),colorResId));
        }

        String tip = RedPackageUIHelper.getRedPackageTip(state);
        if (mRedPackageContent != null) {
            mRedPackageContent.setText(tip);
        }
    }
}
