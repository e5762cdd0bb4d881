/*
 * Floating input bar made of a text field, a send button and a checkbox that opens a list popup of
 * preset statements. After inflation, the child views are looked up and a posted task checks the
 * box and shows the popup. Picking an item hands that statement to the Listener and dismisses the
 * popup, and the dismiss callback later unchecks the box so a new tap can reopen it. Typed text
 * goes to Listener.sendMessage and is cleared only when that call returns true. Whether the soft
 * keyboard is showing is kept in one flag, which both a global layout listener and the explicit
 * show/hide methods write.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.ecg.chatui.adapter.PresetStatementAdapter;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;

import java.util.List;

public class FloatInputView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "FloatInputView";
    /**
     * Gap in pixels between the root view's height and the bottom of the visible frame that must
     * be exceeded before the keyboard counts as shown. For example, a root height of 2000 and a
     * visible bottom of 1200 give 800, which is above this limit.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 300;

    private FloatInputTextView mInputView;

    private Button mMessageView;
    private CheckBox mPresetStatementView;

    private View mContainerView;
    /**
     * Kept so the adapter, created lazily on the first popup show, can be built from it; an
     * adapter that already exists gets later lists directly in setPresetStatementList.
     */
    private List<PresetStatement> mPresetStatementList;
    private PresetStatementAdapter mAdapter;
    private ListPopupWindow mPresetStatementPopup;
    /**
     * Written by layout detection and by the show/hide methods alike, so it reflects whichever of
     * them ran last.
     */
    private boolean mKeyBoardShow = false;

    private Listener mListener;

    public FloatInputView(Context context) {
        super(context);
    }

    public FloatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SDKLog.d(TAG, "OnItemClickListener");
            // The statement is sent before the dismiss, and the dismiss in turn triggers
            // mOnDismissListener, which resets the checkbox.
            onPresetStatementSelect(position);
            hidePresetStatementWindow();
        }
    };

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SDKLog.d(TAG, "onCheckedChanged isChecked:" + isChecked);
            // Only a change to checked opens the popup; unchecking does nothing here, because the
            // popup closes through selection or dismissal instead.
            if (isChecked) {
                showPresetStatementWindow();
            }
        }
    };

    private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            SDKLog.d(TAG, "onDismiss");
            // Every dismissal, by selection or otherwise, leads to the checkbox being reset.
            setPresetStatementCheckedDelayed();
        }
    };

    /**
     * The gap between the root view's full height and the bottom of the window's visible frame
     * grows when something, such as the soft keyboard, covers the lower part of the window.
     */
    private int getHeightDifference() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        return getRootView().getHeight() - r.bottom;
    }

    private void hidePresetStatementWindow() {
        SDKLog.d(TAG, "hidePresetStatementWindow");
        if (mPresetStatementPopup != null) {
            mPresetStatementPopup.dismiss();
        }
    }

    private void init() {
        mPresetStatementView.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mMessageView.setOnClickListener(this);

        // Deferred through the message queue rather than run during inflation, so the preset list
        // appears checked and open once the view is up.
        mPresetStatementView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresetStatementView.setChecked(true);
                showPresetStatementWindow();
            }
        }, 0);

        getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            // Starts at -1, so the first layout always reports a state; after
                            // that, only a changed gap triggers a callback.
                            private int previousDiff = -1;

                            @Override
                            public void onGlobalLayout() {
                                final int diff = getHeightDifference();
                                if (previousDiff != diff) {
                                    if (diff > MIN_KEYBOARD_HEIGHT) {
                                        onSoftKeyBoardShow();
                                    } else {
                                        onSoftKeyBoardHide();
                                    }
                                }
                                previousDiff = diff;
                            }
                        });
    }

    private void initView() {
        mContainerView = findViewById(R.id.ecg_chatui_float_input_layout);

        mPresetStatementView = (CheckBox) findViewById(R.id.ecg_chatui_float_input_pre_stat);
        mInputView = (FloatInputTextView) findViewById(R.id.ecg_chatui_float_input_edit);
        mMessageView = (Button) findViewById(R.id.ecg_chatui_float_input_message);

        mPresetStatementView.setText(LanguageManager.getLangKey("682091"));
        mMessageView.setText(LanguageManager.getLangKey("682090"));
    }

    private void onMessageClick() {
        String inputMessage = mInputView.getText().toString();
        // A null listener counts as a failed send, so the typed text stays in the field.
        boolean res = mListener != null && mListener.sendMessage(inputMessage, false);
        if (res) {
            mInputView.setText(null);
        }
    }

    /**
     * A null item from the adapter is ignored, and nothing is sent.
     */
    private void onPresetStatementSelect(int position) {
        PresetStatement item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }

        if (mListener != null) {
            mListener.sendPresetStatement(item);
        }
   }

    private void onSoftKeyBoardHide() {
        mKeyBoardShow = false;
    }

    private void onSoftKeyBoardShow() {
        mKeyBoardShow = true;
    }

    private void setPresetStatementCheckedDelayed() {
        if (mPresetStatementView != null) {
            // Runs 50 ms later with the change listener detached and then reattached, so the reset
            // fires no callback and a later tap can check the box and reopen the popup.
            mPresetStatementView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPresetStatementView != null && mPresetStatementView.isChecked()) {
                        mPresetStatementView.setOnCheckedChangeListener(null);
                        mPresetStatementView.setChecked(false);
                        mPresetStatementView.setOnCheckedChangeListener(mOnCheckedChangeListener);
                    }
                }
            }, 50);
        }
    }

    private void showPresetStatementWindow() {
        SDKLog.d(TAG, "showPresetStatementWindow");
        // The adapter takes whatever list is set at that moment; later lists reach it through
        // setPresetStatementList.
        if (mAdapter == null) {
            mAdapter = new PresetStatementAdapter(getContext(), mPresetStatementList);
        }

        // The popup is built once and reused; it is modal and anchored to this whole view.
        if (mPresetStatementPopup == null) {
            mPresetStatementPopup = new ListPopupWindow(getContext());
            mPresetStatementPopup.setAnchorView(this);
            mPresetStatementPopup.setBackgroundDrawable(new ColorDrawable(0xff000000));
            mPresetStatementPopup.setModal(true);
            mPresetStatementPopup.setAdapter(mAdapter);
            mPresetStatementPopup.setOnItemClickListener(mOnItemClickListener);
            mPresetStatementPopup.setOnDismissListener(mOnDismissListener);
        }

        mPresetStatementPopup.show();
    }


    public String getText() {
        return mInputView.getText().toString();
    }

    public void hideSoftKeyBoard() {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Nothing happens while the input field has no window token; the flag is cleared at once
        // rather than waiting for the layout listener.
        if (imm != null && mInputView.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            mKeyBoardShow = false;
        }
    }

    public boolean isSoftKeyBoardShow() {
        return mKeyBoardShow;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ecg_chatui_float_input_message) {
            onMessageClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are offered to the popup first, so it can handle navigation while showing;
        // only keys it rejects get the default handling.
        if (mPresetStatementPopup.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void postHideSoftKeyBoard() {
        // Deferred with post so the hide runs from the view's message queue instead of inside the
        // caller's current work.
        post(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyBoard();
            }
        });
    }

    public void postShowSoftKeyBoard() {
        post(new Runnable() {
            @Override
            public void run() {
                showSoftKeyBoard();
            }
        });
    }

    public void setInputEnable(boolean enable) {
        mInputView.setEnabled(enable);
        mMessageView.setEnabled(enable);
    }

    public void setInputHint(CharSequence text) {
        mInputView.setHint(text);
    }

    public void setInputText(CharSequence text) {
        // The length is taken before setText, so the cursor ends up after the new text; null or
        // empty text puts the cursor at 0.
        int length = TextUtils.isEmpty(text)?0:text.length();
        mInputView.setText(text);
        mInputView.setSelection(length);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setPresetStatementList(List<PresetStatement> presetStatementList) {
        mPresetStatementList = presetStatementList;
        // With no adapter yet, the list is only stored and is used when the popup is first shown.
        if (mAdapter != null) {
            mAdapter.setData(mPresetStatementList);
        }
    }

    public void showSoftKeyBoard() {
        final InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        // Focus is requested first so the keyboard attaches to the input field.
        mInputView.requestFocus();
        imm.showSoftInput(mInputView, 0);
        mKeyBoardShow = true;
    }

    /**
     * This view calls only sendMessage, always with fromTranslate false, and sendPresetStatement.
     */
    public interface Listener {
        void sendRedPackage();

        void sendVoiceMessage(String path, int duration);

        boolean sendMessage(String inputMessage, boolean fromTranslate);

        void sendEmoj(Emoji emoj);

        boolean sendAtMessage(String text, InputAtTextView.EntryList entryList, boolean fromTranslate);

        void sendPresetStatement(PresetStatement statement);
    }
}
