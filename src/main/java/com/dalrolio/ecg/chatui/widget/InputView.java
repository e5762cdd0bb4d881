/*
 * Runs the chat input bar: a text field with @ mentions, a voice-record toggle, a horn-mode
 * checkbox, an emoji panel, a red-package button and a send button. `onFinishInflate` calls
 * `initView` to look up the children, then `init` to attach their listeners. Every outgoing action
 * goes to the single `Listener` set through `setListener`. `mKeyBoardShow` tracks whether the
 * keyboard is up. It is updated by `showSoftKeyBoard` and `hideSoftKeyBoard`, and by a global
 * layout listener that measures how much of the window is covered. Voice, emoji and red-package
 * actions, and focusing the text field, are gated by `VerifiedManager.checkVerified`.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.verify.VerifiedManager;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.view.emoji.EmojiPanel;

import java.lang.ref.WeakReference;
import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatLinearLayout;

public class InputView extends SkinCompatLinearLayout implements View.OnClickListener {


  private VoiceRecordView mVoiceRecordView;
  private EmojiPanel mEmojPanel;

  private InputAtTextView mInputView;
  private ImageView mVoiceButton;
  private ImageView mRedPackageView;
  private View mContainerView;
  private View mHornLayout;
  private CheckBox mHornView;
  private View mEmojiLayout;
  private CheckBox mEmojiView;
  private ImageView mMessageView;

  /**
   * Holds this view's own estimate of the keyboard state rather than asking the IME.
   * `showSoftKeyBoard` and `onSoftKeyBoardShow` set it; `hideSoftKeyBoard` and
   * `onSoftKeyBoardHide` clear it.
   */
  private boolean mKeyBoardShow = false;
  /**
   * Mirrors the horn checkbox and is passed as the `isHorn` flag on every text send.
   */
  private boolean mHornMode = false;
  /**
   * Lets `onVoiceClick` decide which way to toggle; only `showVoice` and `hideVoice` change it.
   */
  private boolean mVoiceMode = false;

  /**
   * Kept in a field so that `onDetachedFromWindow` can remove the same instance that `init`
   * registered.
   */
  private MyGlobalLayoutListener listener;

  /**
   * May be null; every call to it is guarded, so actions are silently dropped until `setListener`
   * runs.
   */
  private Listener mListener;

  public InputView(Context context) {
    super(context);
  }

  public InputView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InputView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Measures the part of the root view below the visible window frame. For example, a root height
   * of 2000 with a visible bottom of 1200 gives 800, which is above `MIN_KEYBOARD_HEIGHT`, so the
   * keyboard is treated as shown.
   */
  private int getHeightDifference() {
    Rect r = new Rect();
    getWindowVisibleDisplayFrame(r);
    return getRootView().getHeight() - r.bottom;
  }

  /**
   * Undoes `showVoice`: it restores the voice icon, hides the recorder and leaves voice mode.
   */
  private void hideVoice() {
    mVoiceButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.ecgnc_icon_inputview_voice));
    mVoiceRecordView.hideVoice();
    mVoiceMode = false;
  }

  /**
   * Must run after `initView`, because it dereferences every child that `initView` looks up.
   */
  private void init() {
    mVoiceButton.setOnClickListener(this);
    mMessageView.setOnClickListener(this);

    mHornView.setOnCheckedChangeListener((buttonView, isChecked) -> onHornCheckedChanged(isChecked));

    mVoiceRecordView.setVoiceRecordListener(new VoiceRecordView.VoiceRecordListener() {

      @Override
      public void onRecordCancel() {

      }

      @Override
      public void onRecordFinish(String filePath, int duration) {
        if (mListener != null) {
          mListener.sendVoiceMessage(filePath, duration);
        }
      }
    });

    // When an unverified user focuses the field, the keyboard is hidden and focus is dropped. The
    // work is posted so it runs after the current focus change has finished.
    mInputView.setOnFocusChangeListener((v,hasFocus) -> {
      if (hasFocus) {
        if (!VerifiedManager.checkVerified(v.getContext())) {
          post(()-> {
              hideSoftKeyBoard();
              mInputView.clearFocus();
          });
        }
      }
    });
    mRedPackageView.setOnClickListener((v)-> {
      if (VerifiedManager.checkVerified(v.getContext())) {
        if (mListener != null) {
          mListener.sendRedPackage();
        }
      }
    });
    // The emoji panel is opened or closed only for verified users.
    mEmojiView.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (VerifiedManager.checkVerified(buttonView.getContext())) {
        onEmojiCheckedChanged(isChecked);
      }
    });
    // Shows the red emoji icon while `EmojiManager` reports a pending tip, and the normal icon
    // otherwise.
    if (EmojiManager.getInstance().isShowEmojiTip()) {
      mEmojiView.setButtonDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.ecgnc_icon_inputview_emoji_red));
    } else {
      mEmojiView.setButtonDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.ecg_chatui_chat_inputview_emoji_id));
    }
    // Emojis that support text input are inserted into the field; all others are sent straight
    // away as a message through `sendEmoj`.
    mEmojPanel.setOnEmojiClickListener((v,emoji) -> {
      if (emoji.isSupportInput()) {
        EmojiManager.input(mInputView, emoji);
      } else {
        if (mListener != null) {
          mListener.sendEmoj(emoji);
        }
      }
    });
    mEmojPanel.setOnSubscribeListener(()-> hideSoftKeyBoard());
    // Registered on the view tree to detect the keyboard from layout changes; it is removed again
    // on detach.
    listener = new MyGlobalLayoutListener(InputView.this);
    getViewTreeObserver().addOnGlobalLayoutListener(listener);
  }

  private void initView() {
    mContainerView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_layout);
    mVoiceButton = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_voice_button);
    mVoiceRecordView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_voice);
    mHornLayout = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_horn_layout);
    mHornView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_horn);
    // The horn checkbox is hidden whenever `ChatMainActivity.isInPve()` returns true.
    mHornView.setVisibility(ChatMainActivity.isInPve() ? View.GONE : View.VISIBLE);
    mInputView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_edit);
    mRedPackageView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_red_package);
    mEmojiLayout = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_emoji_layout);
    mEmojiView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_emoji);
    mMessageView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_message);

    mEmojPanel = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_emoj_panel);
  }

  /**
   * Opening the panel first leaves voice mode and hides the keyboard. The icon check runs
   * afterwards because `showEmojiPanel` calls `onEmojiClick`, which may change the tip state.
   */
  private void onEmojiCheckedChanged(boolean isChecked) {
    if (isChecked) {
      hideVoice();
      hideSoftKeyBoard();
      showEmojiPanel();
    }  else {
      hideEmojiPanel();
    }
    if (EmojiManager.getInstance().isShowEmojiTip()) {
      mEmojiView.setButtonDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.ecgnc_icon_inputview_emoji_red));
    } else {
      mEmojiView.setButtonDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.ecg_chatui_chat_inputview_emoji_id));
    }
  }

  /**
   * Turning horn mode on opens the keyboard, closes the emoji panel and hides the emoji button.
   * Turning it off only restores the background and the emoji button; the keyboard is left as it
   * is.
   */
  private void onHornCheckedChanged(boolean isChecked) {
    if (isChecked) {
      showSoftKeyBoard();
      hideEmojiPanel();
    }
    mHornMode = isChecked;
    mContainerView.setBackgroundResource(isChecked? R.color.ecg_chatui_chat_inputview_horn_background_id : R.color.ecg_chatui_chat_inputview_background_id);
    mEmojiLayout.setVisibility(isChecked ? GONE : VISIBLE);
  }

  private void onInputClick() {
  }

  /**
   * Uses `sendAtMessage` when the text holds mentions and `sendMessage` otherwise. The text and
   * mentions are cleared only when the listener returns true, so a rejected send keeps the draft.
   */
  private void onMessageClick() {
    String content = mInputView.getText().toString();
    if (mListener != null) {
      if (mInputView.hasAtList()) {
        if (mListener.sendAtMessage(content, mInputView.getAtList(), mHornMode)) {
          mInputView.setText(null);
          mInputView.clearAtList();
        }
      } else {
        if (mListener.sendMessage(content, mHornMode)) {
          mInputView.setText(null);
          mInputView.clearAtList();
        }
      }
    }
  }


  private void onSoftKeyBoardHide() {
    mKeyBoardShow = false;
  }

  /**
   * Unchecking the emoji box runs its change listener, which closes the panel when the keyboard
   * appears.
   */
  private void onSoftKeyBoardShow() {
    mKeyBoardShow = true;
    mEmojiView.setChecked(false);
  }

  /**
   * The keyboard change is posted so it runs after the current click has been handled. Entering
   * voice mode also closes the emoji panel; leaving it brings the keyboard back.
   */
  private void onVoiceClick() {
    if (mVoiceMode) {
      hideVoice();
      postShowSoftKeyBoard();
    } else {
      showVoice();
      hideEmojiPanel();

      postHideSoftKeyBoard();
    }
  }

  private void showEmojiPanel() {
    if (mEmojPanel != null) {
      mEmojPanel.setVisibility(View.VISIBLE);
    }
    EmojiManager.getInstance().onEmojiClick();
  }

  private void showVoice() {
    mVoiceButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.ecgnc_icon_inputview_keyword));
    mVoiceRecordView.showVoice();
    mVoiceMode = true;
  }

  public InputAtTextView.EntryList getAtList() {
    return mInputView.getAtList();
  }

  public String getText() {
    return mInputView.getText().toString();
  }

  public void hideEmojiPanel() {
    if (mEmojPanel != null) {
      mEmojPanel.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing, and leaves `mKeyBoardShow` unchanged, while the text field has no window token.
   */
  public void hideSoftKeyBoard() {
    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null && mInputView.getWindowToken() != null) {
      imm.hideSoftInputFromWindow(getWindowToken(), 0);
      mKeyBoardShow = false;
    }
  }

  public boolean isSoftKeyBoardShow() {
    return mKeyBoardShow;
  }

  /**
   * Routes clicks by view id; the voice button acts only for verified users.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_voice_button) {
      if (VerifiedManager.checkVerified(v.getContext())) {
        onVoiceClick();
      }
    } else if (v.getId() == com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_edit) {
      onInputClick();
    } else if (v.getId() == com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_input_message) {
      onMessageClick();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    SDKLog.d(TAG, "onDetachedFromWindow");
    getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    super.onDetachedFromWindow();
  }

  public void onEmojiChanage() {
    if (mEmojPanel != null) {
      mEmojPanel.handleEmojiEvent();
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    initView();
    init();
  }

  public void postHideSoftKeyBoard() {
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

  public void setData(List<IFriend> friendList) {
    mInputView.setData(friendList);
  }

  /**
   * Sets the left margin of the text field and the recorder to 0 when the voice button or the horn
   * option is shown. When both are hidden, the margin comes from the dimension resource, truncated
   * to an int.
   */
  public void setEnable(boolean enableVoice, boolean enableHorn, boolean enableRedPackage, boolean enableEmoji) {
    mVoiceButton.setVisibility(enableVoice ? View.VISIBLE : View.GONE);
    mHornLayout.setVisibility(enableHorn ? View.VISIBLE : View.GONE);
    mRedPackageView.setVisibility(enableRedPackage ? View.VISIBLE : View.GONE);
    mEmojiLayout.setVisibility(enableEmoji ? View.VISIBLE : View.GONE);

    ViewGroup.LayoutParams layoutParams = mInputView.getLayoutParams();
    int margin = (enableVoice || enableHorn) ? 0 : (int)getResources().getDimension(R.dimen.ecg_chatui_actionbar_close_padding_id);
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams)layoutParams).leftMargin = margin ;
    }
    mInputView.setLayoutParams(layoutParams);
    ViewGroup.LayoutParams voiceLayoutParams = mVoiceRecordView.getLayoutParams();
    if (voiceLayoutParams instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams)voiceLayoutParams).leftMargin = margin ;
    }
    mVoiceRecordView.setLayoutParams(voiceLayoutParams);
  }

  public void setInputAtList(List<InputAtTextView.Entry> entryList) {
    mInputView.setInputAtList(entryList);
  }

  public void setInputEnable(boolean enable) {
    mInputView.setEnabled(enable);
    mMessageView.setEnabled(enable);
  }

  public void setInputHint(CharSequence hint) {
    mInputView.setHint(hint);
  }

  /**
   * Places the cursor after the new text; null or empty text gives position 0.
   */
  public void setInputText(CharSequence text) {
    int len = TextUtils.isEmpty(text) ? 0 : text.length();
    mInputView.setText(text);
    mInputView.setSelection(len);
  }

  public void setListener(Listener listener) {
    this.mListener = listener;
  }

  /**
   * Requests focus first so that `showSoftInput` targets the text field. The flag is set whenever
   * the `InputMethodManager` is available, whatever the IME then does.
   */
  public void showSoftKeyBoard() {
    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      mInputView.requestFocus();
      imm.showSoftInput(mInputView, 0);
      mKeyBoardShow = true;
    }
  }

  /**
   * Static and holding only a weak reference, so the view tree observer does not keep the
   * `InputView` alive. It reports only when the height difference changes. Because `previousDiff`
   * starts at -1, the first layout always reports. For example, 0 then 800 reports shown, a
   * repeated 800 is ignored, and 800 then 0 reports hidden.
   */
  private static class MyGlobalLayoutListener  implements ViewTreeObserver.OnGlobalLayoutListener {

    private WeakReference<InputView> outer;
    private int previousDiff = -1;

    public MyGlobalLayoutListener(InputView view) {
      outer = new WeakReference<>(view);
    }

    @Override
    public void onGlobalLayout() {
      InputView view = outer.get();
      if (view != null) {
        int heightDiffrence = view.getHeightDifference();
        if (previousDiff != heightDiffrence) {
          if (heightDiffrence > MIN_KEYBOARD_HEIGHT) {
            view.onSoftKeyBoardShow();
          } else {
            view.onSoftKeyBoardHide();
          }
        }
        previousDiff = heightDiffrence;
      }
    }
  }

  /**
   * The text send methods return whether the message was accepted; true makes the input clear its
   * text and mentions.
   */
  public interface Listener {

    boolean sendAtMessage(String str, InputAtTextView.EntryList list, boolean isHorn);

    boolean sendMessage(String content, boolean isHorn);

    void sendVoiceMessage(String filePath, int durtaion);

    void sendEmoj(Emoji emoji);

    void sendRedPackage();
  }

  /**
   * Threshold in pixels, compared with the result of `getHeightDifference`.
   */
  private static final int MIN_KEYBOARD_HEIGHT = 300;

  private static final String TAG = "InputView";
}
