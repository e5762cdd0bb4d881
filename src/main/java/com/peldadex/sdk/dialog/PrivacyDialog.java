/*
 * Shows a privacy prompt in one of two layouts and passes each user choice to a single listener.
 * The constructor only records the type and the cancelable flag. onCreate then inflates the
 * matching layout, binds its buttons and details text, and applies the flag, so the views exist
 * only once the dialog has been created. Layout and view ids are resolved by name at run time
 * through ResourceHelper against the SDK context. Each click and the back key call the listener
 * with this dialog, and the handlers shown here never dismiss it themselves, so closing is left to
 * the listener.
 */
package com.peldadex.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hcg.cok.u8.R;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.utils.ResourceHelper;

/**
 * Privacy Dialog.
 */
public class PrivacyDialog extends BaseDialog {

    private Context mContext;
    private IPrivacyListener mListener;

    /**
     * These are the accepted values for the type argument. Any other value leaves init with no
     * content view and no bound views, and only the cancelable flag is applied.
     */
    private static final int SINGLE_DIALOG = 0;
    private static final int MULTIPLE_DIALOG = 1;

    /**
     * Kept from the constructor so that onCreate can pass it to init once the dialog is created.
     */
    private boolean isCancelable;
    private int mType;
    /**
     * Bound in init for the chosen type only; the fields that belong to the other layout stay
     * null.
     */
    private Button btnConfirm, btnAgree, btnDisagree;
    private TextView singleDetails, multipleDetails;

    /**
     * type should be SINGLE_DIALOG or MULTIPLE_DIALOG. The theme always comes from R.style.dialog,
     * whatever the caller passes.
     */
    public PrivacyDialog(Context context, int type, boolean isCancelable) {
        super(context, R.style.dialog);
        this.mType = type;
        this.isCancelable = isCancelable;
        this.mContext = context;
    }

    /**
     * 初始化PrivacyDialog的属性
     */
    private void init(int type, boolean isCancelable) {
        switch (type) {
            // Single layout: a confirm button that reports privacyConfirmed, plus a details text.
            case SINGLE_DIALOG:
                //设置内容
                setContentView(ResourceHelper.getIdentifier(PeldaDexSDK.getInstance().getContext(), "R.layout.dialog_privacy_single"));
                // The layout name and the view ids must match the resources. If an id is missing,
                // findViewById yields null and the setOnClickListener call that follows throws.
                btnConfirm = (Button) findViewById(ResourceHelper.getIdentifier(PeldaDexSDK.getInstance().getContext(), "R.id.btn_privacy_confirm"));
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read at click time, so setDialogListener works whether
                        // it is called before or after the dialog is shown.
                        if (null != mListener) {
                            mListener.privacyConfirmed(PrivacyDialog.this);
                        }
                    }
                });

                // The details text reports privacyBrowsed. Both layouts use this same callback, so
                // the listener is not told which layout it came from.
                singleDetails = (TextView) findViewById(ResourceHelper.getIdentifier(PeldaDexSDK.getInstance().getContext(), "R.id.text_single_deatails"));
                singleDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.privacyBrowsed(PrivacyDialog.this);
                        }
                    }
                });
                break;
            // Two-choice layout: agree and disagree buttons, each with its own callback, plus a
            // details text that reports privacyBrowsed.
            case MULTIPLE_DIALOG:
                setContentView(ResourceHelper.getIdentifier(PeldaDexSDK.getInstance().getContext(), "R.layout.peldadex_dialog_privacy_multiple"));
                btnAgree = (Button) findViewById(ResourceHelper.getIdentifier(PeldaDexSDK.getInstance().getContext(), "R.id.btn_privacy_agree"));
                btnAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener) {
                            mListener.privacyAgreed(PrivacyDialog.this);
                        }
                    }
                });

                btnDisagree = (Button) findViewById(ResourceHelper.getIdentifier(PeldaDexSDK.getInstance().getContext(), "R.id.btn_privacy_disagree"));
                btnDisagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener) {
                            mListener.privacyDisagreed(PrivacyDialog.this);
                        }
                    }
                });

                multipleDetails = (TextView) findViewById(ResourceHelper.getIdentifier(PeldaDexSDK.getInstance().getContext(), "R.id.text_multiple_details"));
                multipleDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener) {
                            mListener.privacyBrowsed(PrivacyDialog.this);
                        }
                    }
                });
                break;
        }

        //是否可以按“取消按钮”取消
        this.setCancelable(isCancelable);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs here rather than in the constructor, so the layout is inflated and bound when
        // the dialog is first created.
        init(mType, isCancelable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is consumed and reported as privacyCancelled, and true is returned so
        // this handler claims the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mListener) {
                mListener.privacyCancelled(PrivacyDialog.this);
            }
            return true;
        }
        // Every key other than back keeps the default Dialog handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Replaces any earlier listener. Passing null makes every button, text and back-key callback
     * do nothing.
     */
    public void setDialogListener(IPrivacyListener listener) {
        this.mListener = listener;
    }

    /**
     * privacyAgreed and privacyDisagreed come from the two-choice layout and privacyConfirmed from
     * the single layout. privacyBrowsed comes from either details text, and privacyCancelled from
     * the back key.
     */
    public interface  IPrivacyListener {
        void privacyAgreed(PrivacyDialog dialog);
        void privacyDisagreed(PrivacyDialog dialog);
        void privacyCancelled(PrivacyDialog dialog);

        void privacyConfirmed(PrivacyDialog dialog);

        void privacyBrowsed(PrivacyDialog dialog);
    }
}
