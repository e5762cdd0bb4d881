/*
 * Shows a system tip row made of an optional time header and the tip text. Unlike the other
 * message views here, it extends SkinCompatLinearLayout directly. setMessage ignores anything that
 * is not a TipMessageItem, then sets the time header and hands the tip view to TipMessageHelper.
 * Views are found once in onFinishInflate.
 */
package com.dalrolio.ecg.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.helper.TipMessageHelper;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.TipMessageItem;

import skin.support.widget.SkinCompatLinearLayout;

public class MessageTipItemView extends SkinCompatLinearLayout {
  private TextView mTimeTipView;
  private TextView mTipView;

  public MessageTipItemView(Context context) {
    super(context);
  }

  public MessageTipItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MessageTipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    initItemView();
  }

  private void initItemView() {
    mTimeTipView = findViewById(R.id.ecg_chatui_chat_message_time_tip);
    mTipView = findViewById(R.id.ecg_chatui_chat_message_tip);
  }

  public <T extends IMessageView> void setMessage(T view) {
    if (view == null || !(view instanceof TipMessageItem)) {
      return;
    }
    setTimeTip(view);
    setMessageContent(view);
  }

  private <T extends IMessageView> void setTimeTip(T view) {
    // When there is no time tip, the header is set to GONE so the row collapses to the tip alone,
    // and its old text is left in place.
    if (view.showTimeTip()) {
      mTimeTipView.setText(view.getTimeTip());
      mTimeTipView.setVisibility(View.VISIBLE);
    } else {
      mTimeTipView.setVisibility(View.GONE);
    }
  }

  /**
   * Public and unchecked: called directly with another IMessageView type, the cast throws
   * ClassCastException. Only setMessage checks the type first.
   */
  public <T extends IMessageView> void setMessageContent(T view) {
    TipMessageItem tipMessageItemItem = (TipMessageItem) view;
    TipMessageHelper.setTip(mTipView, tipMessageItemItem);
  }
}
