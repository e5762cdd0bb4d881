/*
 * Renders a chat card for a showdown between two players, with the initiator on the left and the
 * receiver on the right. setMessageContent unwraps the adapter item down to a MsgItem and asks
 * LordShowdownHelper for an Entry, stopping silently if any link is missing. The entry's type
 * first sets which child views are visible in setUIVisibility, then picks one bind method. Types 1
 * and 2 share bindUserInfoView for avatars, power and names, while type 0 only fills one text
 * line. View references are looked up once in onFinishInflate, so binding relies on inflation
 * having finished.
 */
package com.dalrolio.ecg.chatui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.chatservice.chatui.helper.LordShowdownHelper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.utils.TimeUtils;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.LordShowdownMessageItem;

import skin.support.content.res.SkinCompatResources;

public class MessageLordShowdownItemView extends MessageItemView {
  private static final String TAG = "MessageLordShowdownItemView";
  private TextView mTitleView;
  private View mContainer;
  private ImageView mResultLeftView;
  private ImageView mAvatarLeftView;
  private View mCombarPowerLeftContainer;
  private TextView mCombarPowerLeftView;
  protected TextView mNameLeftView;
  private ImageView mResultRightView;
  private ImageView mAvatarRightView;
  private View mCombarPowerRightContainer;
  private TextView mCombarPowerRightView;
  protected TextView mNameRightView;
  private ImageView mIconView;
  private TextView mTipView;
  private View mContentContainer;
  private TextView mContentView;

  public MessageLordShowdownItemView(Context context) {
    super(context);
  }

  public MessageLordShowdownItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MessageLordShowdownItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Runs after super.onFinishInflate so the children from the layout XML exist; looked up
    // earlier, findViewById would return null for them.
    initView();
  }

  private void initView() {
    mTitleView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_title);
    mContainer = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_container);
    mResultLeftView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_result_left_icon);
    mAvatarLeftView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_avatar_left);
    mCombarPowerLeftContainer = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_combat_power_left_container);
    mCombarPowerLeftView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_combat_power_left);
    mNameLeftView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_name_left);

    mResultRightView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_result_right_icon);
    mAvatarRightView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_avatar_right);
    mCombarPowerRightContainer = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_combat_power_right_container);
    mCombarPowerRightView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_combat_power_right);
    mNameRightView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_name_right);

    mIconView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_icon);

    mTipView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_time_tip);

    mContentContainer = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_content_container);
    mContentView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_lord_showdown_content);
  }

  @Override
  public <T extends IMessageView> void setMessageContent(BaseQuickAdapter adapter, BaseViewHolder helper, T view) {
    SDKLog.d(TAG, "setMessageContent");
    if (view == null || !(view instanceof LordShowdownMessageItem)) { return; }
    LordShowdownMessageItem messageItem = (LordShowdownMessageItem) view;
    // On any early return the child views keep whatever an earlier bind left in them, because
    // nothing here resets them.
    if (messageItem.getMessage() == null || messageItem.getMessage().getMessage() == null) { return; }
    if (!(messageItem.getMessage().getMessage() instanceof MsgItem)) { return; }
    MsgItem msgItem = (MsgItem) messageItem.getMessage().getMessage();
    LordShowdownHelper.Entry entry = LordShowdownHelper.getEntry(msgItem);
    if (entry == null) { return; }
    // The title is set before the type branch, so it appears for every entry, including a type
    // outside 0 to 2.
    mTitleView.setText(LordShowdownHelper.getTitle());
    // Visibility is applied before the bind, so the layout already matches the type even if
    // binding throws below.
    setUIVisibility(entry);
    // An exception thrown while binding, for example from a missing initiate or receive side, is
    // dropped here. The card keeps whatever was filled so far, and the click listener below is
    // still attached.
    try {
      // 0: give, 1: fight, 2: end
      int type = entry.getType();
      if (type == 1) {
        bindBattleFightView(entry);
      } else if (type == 0) {
        bindBattleGiveView(entry);
      } else if (type == 2) {
        bindBattleEndView(entry);
      }
    } catch (Exception e) {
    }
    // The listener is replaced on every bind, so a recycled card opens the entry it currently
    // shows and not an earlier one.
    mContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        LordShowdownHelper.gotoGame(entry);
      }
    });
  }

  /**
   * Worked cases: type 0 hides avatars, power, names, icon and tip as INVISIBLE, so they keep
   * their space, and shows the content line. Type 1 shows those views, removes the content line
   * and hides both result icons. Type 2 is like type 1 but also shows both result icons. Any other
   * type is laid out like type 1.
   */
  private void setUIVisibility(LordShowdownHelper.Entry entry) {
    boolean isGiveType = entry.getType() == 0;
    mAvatarLeftView.setVisibility(isGiveType ? View.INVISIBLE : View.VISIBLE);
    mCombarPowerLeftContainer.setVisibility(isGiveType ? View.INVISIBLE : View.VISIBLE);
    mNameLeftView.setVisibility(isGiveType ? View.INVISIBLE : View.VISIBLE);

    mAvatarRightView.setVisibility(isGiveType ? View.INVISIBLE : View.VISIBLE);
    mCombarPowerRightContainer.setVisibility(isGiveType ? View.INVISIBLE : View.VISIBLE);
    mNameRightView.setVisibility(isGiveType ? View.INVISIBLE : View.VISIBLE);

    mIconView.setVisibility(isGiveType ? View.INVISIBLE : View.VISIBLE);
    mTipView.setVisibility(isGiveType ? View.INVISIBLE : View.VISIBLE);

    // GONE rather than INVISIBLE, so the content line takes no space on fight and end cards.
    mContentContainer.setVisibility(isGiveType ? View.VISIBLE : View.GONE);

    boolean showEndIcon = 2 == entry.getType();
    mResultLeftView.setVisibility(showEndIcon ? View.VISIBLE : View.INVISIBLE);
    mResultRightView.setVisibility(showEndIcon ? View.VISIBLE : View.INVISIBLE);
  }

  private void bindBattleEndView(LordShowdownHelper.Entry entry) {
    // Each side's icon follows only its own isVictory flag, so the two icons are not forced to
    // differ.
    Drawable leftIcon = SkinCompatResources.getDrawable(getContext(), entry.getInitiate().isVictory()? R.drawable.ecg_chatui_chat_message_deatch_title_icon_victory: R.drawable.ecg_chatui_chat_message_deatch_title_icon_defeat);
    mResultLeftView.setImageDrawable(leftIcon);
    Drawable rightIcon = SkinCompatResources.getDrawable(getContext(), entry.getReceive().isVictory()? R.drawable.ecg_chatui_chat_message_deatch_title_icon_victory: R.drawable.ecg_chatui_chat_message_deatch_title_icon_defeat);
    mResultRightView.setImageDrawable(rightIcon);
    bindUserInfoView(entry);
    mTipView.setTextColor(SkinCompatResources.getColor(getContext(),R.color.ecg_chatui_chat_message_lord_showdown_time_end_tip_text_color));
    // End cards format the end time and use the end-tip colour, whereas fight cards use the start
    // time and the start-tip colour; the formatted time is passed as the language string's
    // argument.
    String time = TimeUtils.getTimeToShow(entry.getEndTime());
    mTipView.setText(LanguageManager.getLangByKey("9900285",time));
  }

  private void bindBattleFightView(LordShowdownHelper.Entry entry) {
    bindUserInfoView(entry);
    mTipView.setTextColor(SkinCompatResources.getColor(getContext(),R.color.ecg_chatui_chat_message_lord_showdown_time_start_tip_text_color));
    String time = TimeUtils.getTimeToShow(entry.getStartTime());
    mTipView.setText(LanguageManager.getLangByKey("9900284", time));
  }

  private void bindUserInfoView(LordShowdownHelper.Entry entry) {
    // The same drawable is used as placeholder and as error image, so the slot shows it while
    // loading and after a failed load. Glide cancels any earlier load into the same ImageView, so
    // a recycled card does not receive a stale avatar.
    Glide.with(getContext())
        .load(entry.getInitiate().getHeadUrl())
        .apply(RequestOptions
            .placeholderOf(com.dalrolio.chatservice.R.drawable.g044)
            .error(com.dalrolio.chatservice.R.drawable.g044))
        .into(mAvatarLeftView);
    mCombarPowerLeftView.setText(entry.getInitiate().getPower());
    mNameLeftView.setText(entry.getInitiate().getUserName());

    Glide.with(getContext())
        .load(entry.getReceive().getHeadUrl())
        .apply(RequestOptions
            .placeholderOf(com.dalrolio.chatservice.R.drawable.g044)
            .error(com.dalrolio.chatservice.R.drawable.g044))
        .into(mAvatarRightView);
    mCombarPowerRightView.setText(entry.getReceive().getPower());
    mNameRightView.setText(entry.getReceive().getUserName());
  }

  private void bindBattleGiveView(LordShowdownHelper.Entry entry) {
    // The three arguments fill the language string in this order: initiator name, receiver name,
    // then lapse time, which is turned into a String by appending "".
    String content = LanguageManager.getLangByKey("9900286",
        entry.getInitiate().getUserName(),
        entry.getReceive().getUserName(),
        entry.getLapseTime() + "");
    mContentView.setText(content);
  }

  /**
   * Overridden with an empty body, so none of the base class's version runs for this card.
   */
  @Override
  protected <T extends IMessageView> void setPlayer(BaseQuickAdapter adapter, BaseViewHolder helper, T view) {

  }

  @Override
  protected <T extends IMessageView> void setSendState(T view) {

  }
}
