/*
 * Collects a free-text complaint in a dialog and reports the outcome through OnComplaintListener.
 * onCreate inflates the layout, fills in localized labels and wires the buttons. Confirm passes
 * the trimmed text to onComplaint and dismisses. The cancel button, or any other cancel, goes
 * through the cancel listener to onCancel. The listener is read at click time, so it may be set
 * before or after show.
 */
package com.dalrolio.chatservice.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.LanguageManager;

public class ComplaintDialog extends Dialog {
    private EditText mInputView;
    private TextView mCancelView;
    private TextView mOkView;
    /**
     * May be null; every callback checks it first.
     */
    private OnComplaintListener mListener;

    public ComplaintDialog(Context context) {
        super(context);
    }

    public ComplaintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No dimming and a transparent window background, so only the layout's own drawing is
        // visible.
        getWindow().setDimAmount(0.0f);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setContentView(R.layout.cs__complaint_dialog_layout);
        mInputView = (EditText) findViewById(R.id.dialog_input);
        mInputView.setHint(LanguageManager.getLangByKey("180231"));
        mCancelView = (TextView) findViewById(R.id.dialog_cancel);
        mCancelView.setText(LanguageManager.getLangByKey("cancel_btn_label"));
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls cancel() rather than dismiss() so that the OnCancelListener below fires
                // and the caller hears onCancel.
                cancel();
            }
        });

        mOkView = (TextView) findViewById(R.id.dialog_ok);
        mOkView.setText(LanguageManager.getLangByKey("confirm"));

        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = mInputView.getText();
                // Blank or whitespace-only input returns early, leaving the dialog open with
                // nothing reported; for example "  " trims to empty.
                if (editable == null || editable.toString() == null || TextUtils.isEmpty(editable.toString().trim())) {
                    return;
                }
                if (mListener != null) {
                    mListener.onComplaint(editable.toString().trim());
                }

                // dismiss() does not run the cancel listener, so a confirmed complaint never also
                // triggers onCancel.
                dismiss();
            }
        });

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    public void setOnComplaintListener(OnComplaintListener listener) {
        mListener = listener;
    }

    public interface OnComplaintListener {
        void onCancel();

        void onComplaint(String txt);
    }
}
