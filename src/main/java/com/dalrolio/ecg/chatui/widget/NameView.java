/*
 * Shows a user name with an optional VIP badge, national flag and knight icon. The children are
 * looked up in `onFinishInflate`, so `setName` must only be called after inflation. The shorter
 * `setName` overloads pass null for the drawables they lack, so those icons are hidden.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.ecg.chatui.lib.R;

import skin.support.widget.SkinCompatLinearLayout;

public class NameView extends SkinCompatLinearLayout {

  private TextView mNameView;

  private ImageView mKnightIconView;

  private ImageView mNationalFlagView;

  private View mVipLayout;

  private ImageView mVipIconView;

  private TextView mVipTextView;

  public NameView(Context context) {
    super(context);
  }

  public NameView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NameView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    mNationalFlagView = findViewById(R.id.ecg_chatui_name_national_flag);
    mVipLayout = findViewById(R.id.ecg_chatui_name_vip_layout);
    mVipIconView = findViewById(R.id.ecg_chatui_name_vip_icon);
    mVipTextView = findViewById(R.id.ecg_chatui_name_vip_text);
    mNameView = findViewById(R.id.ecg_chatui_name_text);
    mKnightIconView = findViewById(R.id.ecg_chatui_name_knight_icon);
  }

  public void setName(CharSequence name, CharSequence vipLabel, boolean isSvip) {
    setName(name, vipLabel, isSvip, null, null);
  }

  public void setName(CharSequence name, CharSequence vipLabel, boolean isSvip, Drawable country) {
    setName(name, vipLabel, isSvip, country, null);
  }

  /**
   * The VIP badge is hidden for a null or empty label; `isSvip` picks the SVIP icon. The flag
   * needs a non-null `country` and the `ecg_show_all_user_flags` switch not disabled. The knight
   * icon needs a non-null `knight` and both knight switches enabled. A hidden icon also has its
   * drawable cleared to null.
   */
  public void setName(CharSequence name, CharSequence vipLabel, boolean isSvip, Drawable country, Drawable knight) {
    mNameView.setText(name);
    if (TextUtils.isEmpty(vipLabel)) {
      mVipLayout.setVisibility(GONE);
    } else {
      mVipTextView.setText(vipLabel);
      mVipIconView.setImageResource(isSvip ? com.dalrolio.ecg.chatui.skin.R.drawable.ecg_chatui_name_svip_icon_id : com.dalrolio.ecg.chatui.skin.R.drawable.ecg_chatui_name_vip_icon_id);
      mVipLayout.setVisibility(VISIBLE);
    }

    if (SwitchManager.isDisable("ecg_show_all_user_flags") || (country == null)) {
      mNationalFlagView.setVisibility(GONE);
      mNationalFlagView.setImageDrawable(null);
    } else {
      mNationalFlagView.setVisibility(VISIBLE);
      mNationalFlagView.setImageDrawable(country);
    }

    if (SwitchManager.isEnable("ecg_chat_knight_icon_show") && SwitchManager.isEnable("knight_arena") && (knight != null)) {
      mKnightIconView.setVisibility(VISIBLE);
      mKnightIconView.setImageDrawable(knight);
    } else {
      mKnightIconView.setVisibility(GONE);
      mKnightIconView.setImageDrawable(null);
    }
  }
}
