/*
 * Confirmation dialog with a title, a confirm button, an optional cancel button and an optional
 * gold cost. Views are inflated in onCreate, which Dialog runs during the first show(), so
 * showHornMessageDialog calls show() before setHornMessage fills them in. Each call replaces the
 * text, visibility and listeners, so one instance can be reused. Confirm, cancel, and cancelling
 * by back press or an outside touch each call the matching caller listener when one is given, then
 * dismiss.
 */
package com.dalrolio.ecg.chatui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.view.dialog.DialogHelper;
import com.dalrolio.ecg.chatui.lib.R;

public class HornMessageDialog extends Dialog {

    private static final String TAG = "HornMessageDialog";
    private View mRootView, mOkLayout, mGoldLayout;
    private TextView mTitleView, mOkView, mGoldView, mCancelView;

    public HornMessageDialog(Context context) {
        super(context);
    }

    public HornMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HornMessageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builds the layout and sets it as content. The view fields stay null until this has run.
     */
    private void initView() {
        mRootView = View.inflate(getContext(), R.layout.ecg_chatui_dialog_chat_message_horn, null);
        mTitleView = (TextView) mRootView.findViewById(R.id.horn_message_title);
        mOkLayout = mRootView.findViewById(R.id.horn_message_ok_layout);
        mOkView = (TextView) mRootView.findViewById(R.id.horn_message_ok);
        mGoldLayout = mRootView.findViewById(R.id.horn_message_gold_layout);
        mGoldView = (TextView) mRootView.findViewById(R.id.horn_message_gold_count);
        mCancelView = (TextView) mRootView.findViewById(R.id.horn_message_cancel);
        setContentView(mRootView);
    }

    private void setHornMessage(String title, boolean isOk, boolean isGold, int gold,
                                final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        mTitleView.setText(title);
        // The button labels come from LanguageManager keys, while the title is shown exactly as
        // passed.
        mOkView.setText(LanguageManager.getLangByKey("confirm"));
        mOkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onOk click");
                if (okListener != null) {
                    okListener.onClick(v);
                }
                dismiss();
            }
        });

        // The cancel button is visible only when isOk is true. With isOk false the dialog offers
        // confirm alone.
        mCancelView.setVisibility(isOk ? View.VISIBLE : View.GONE);
        mCancelView.setText(LanguageManager.getLangByKey("cancel_btn_label"));
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onCancel click");
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        // Cancelling by back press or an outside touch has no clicked view, so the cancel listener
        // receives the root view instead.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "onCancel");
                if (cancelListener != null) {
                    cancelListener.onClick(mRootView);
                }
                dismiss();
            }
        });
        // The gold count is always written (50 shows "50") but is visible only when isGold is
        // true.
        mGoldLayout.setVisibility(isGold ? View.VISIBLE : View.GONE);
        mGoldView.setText(gold + "");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void showHornMessageDialog(String title, boolean isOk, boolean isGold, int gold,
                                      View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // When DialogHelper.checkActivity rejects the context, nothing is shown and no listener is
        // set.
        if (DialogHelper.checkActivity(getContext())) {
            // This must come before setHornMessage. On first use show() triggers onCreate, which
            // creates the views that setHornMessage writes to.
            show();
            setHornMessage(title, isOk, isGold, gold, okListener, cancelListener);
        }
    }

}
