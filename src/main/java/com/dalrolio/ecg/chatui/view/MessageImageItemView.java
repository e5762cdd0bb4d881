/*
 * Binds an image message row by passing the inner ImageView and the item to ImageMessageHelper.
 * The avatar, name, choice box and send state are filled in by the base class's setMessage around
 * this call.
 */
package com.dalrolio.ecg.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.ecg.chatui.helper.ImageMessageHelper;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;

public class MessageImageItemView extends MessageItemView {
    private View mContentContainer;
    private ImageView mContentView;

    public MessageImageItemView(Context context) {
        super(context);
    }

    public MessageImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the base class has looked up its shared views in onFinishInflate, so both sets of
     * fields are ready before any binding.
     */
    private void initView() {
        mContentContainer = findViewById(R.id.ecg_chatui_chat_message_content_container);
        mContentView = findViewById(R.id.ecg_chatui_chat_message_content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public  <T extends IMessageView> void setMessageContent(@NonNull BaseQuickAdapter adapter, @NonNull BaseViewHolder holder,@NonNull T imv) {
        // No type check is made here, and the helper receives the item as given.
        ImageMessageHelper.setImageMessage(mContentView,imv);
    }
}
