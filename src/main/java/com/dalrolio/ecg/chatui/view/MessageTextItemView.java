/*
 * Shows a text message with an optional translation beneath it. setMessageContent hands the item
 * to TextMessageHelper.setText and installs one click wrapper on both the bubble and the text. The
 * public setters let outside code switch between the original and the translated text. The
 * OnUIThread variants post the same work to the main looper, so they can be called from any
 * thread. setOriginText and setTranslateText read mMessageView from the base class, so an item
 * must have been bound first.
 */
package com.dalrolio.ecg.chatui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.ecg.chatui.helper.MessageClick;
import com.dalrolio.ecg.chatui.helper.TextMessageHelper;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.TextMessageItem;

public class MessageTextItemView extends MessageItemView {
    private View mContentContainer;
    private TextView mContentView;
    private View mTranslateDivider;
    private TextView mTranslateView;
    private TextView mTranslateTipView;
    private ImageView mTranslateButton;
    /**
     * Created lazily on first use by runOnUIThread.
     */
    private Handler mHandler;

    public MessageTextItemView(Context context) {
        super(context);
    }

    public MessageTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    private void initView() {
        mContentContainer = findViewById(R.id.ecg_chatui_chat_message_content_container);
        mContentView = findViewById(R.id.ecg_chatui_chat_message_content);

        mTranslateDivider = findViewById(R.id.ecg_chatui_chat_message_translate_divider);
        mTranslateView = findViewById(R.id.ecg_chatui_chat_message_translate_content);
        mTranslateTipView = findViewById(R.id.ecg_chatui_chat_message_translate_tip);
        mTranslateButton = findViewById(R.id.ecg_chatui_chat_message_translate);
    }

    @Override
    public <T extends IMessageView> void setMessageContent(BaseQuickAdapter adapter, BaseViewHolder helper, T view) {
        if (view == null || !(view instanceof TextMessageItem)) { return; }
        TextMessageItem item = (TextMessageItem) view;
        TextMessageHelper.setText(this, item);
        View.OnClickListener func = new MessageClick(adapter, helper, MessageTextItemView.this, item.getMessage());
        MessageClickWrap clickWrap = new MessageClickWrap(adapter, helper, func);
        mContentContainer.setOnClickListener(clickWrap);
        // The same wrapper instance is set on both views, so a tap on the text and a tap on the
        // bubble around it run the same action.
        mContentView.setOnClickListener(clickWrap);
    }

    public void setOriginText() {
        // The cast assumes the bound item is a TextMessageItem; any other bound type throws
        // ClassCastException here.
        TextMessageItem item = (TextMessageItem) mMessageView;
        mContentView.setText(TextMessageHelper.getText(getContext(), mContentView, item.getMessage()));
        // Passing nulls hides the divider, the translation and the tip, since TextUtils.isEmpty
        // treats null as empty.
        setTranslate(null, null);
    }

    public void setContentTextColor(int color) {
        if (mContentView != null) {
            mContentView.setTextColor(color);
        }

        if (mTranslateView != null) {
            mTranslateView.setTextColor(color);
        }
    }

    public void setTranslateText(String content, String sourceLang) {
        // The original text is set again, so it stays visible above the translation rather than
        // being replaced.
        mContentView.setText(TextMessageHelper.getText(getContext(), mContentView, mMessageView.getMessage()));

        setTranslate(content, sourceLang);
        // Once a translation is shown, the translate button is hidden.
        setTranslateButtonVisible(false);
    }

    public void setTranslateTextOnUIThread(final String content, final String sourceLang) {
        // post always defers the work, even when the caller is already on the main thread, so the
        // text changes after this method returns.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                setTranslateText(content, sourceLang);
            }
        });
    }

    public void setTranslateButtonVisible(boolean show) {
        if (mTranslateButton != null) {
            mTranslateButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setTranslateButtonVisibleOnUIThread(final boolean show) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                setTranslateButtonVisible(show);
            }
        });
    }

    private void runOnUIThread(Runnable runnable) {
        if (runnable == null) { return; }
        if (mHandler == null) {
            // Bound to the main looper whatever thread first calls this, so every posted runnable
            // runs on the UI thread.
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }

    /**
     * The divider and translation follow content only, and the tip follows sourceLang only. For
     * example, content "Hola" with sourceLang null shows the divider and the translation but hides
     * the tip.
     */
    private void setTranslate(String content, String sourceLang) {
        if (mTranslateDivider != null) {
            mTranslateDivider.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
        if (mTranslateView != null) {
            mTranslateView.setText(content);
            mTranslateView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
        if (mTranslateTipView != null) {
            mTranslateTipView.setText(sourceLang);
            mTranslateTipView.setVisibility(TextUtils.isEmpty(sourceLang) ? View.GONE : View.VISIBLE);
        }
    }

    public TextView getContentView() {
        return mContentView;
    }

    public View getContainer() {
        return mContentContainer;
    }

    public ImageView getTranslateButton() {
        return mTranslateButton;
    }
}
