/*
 * Shows a scrolling horn banner above the chat, with separate layouts for the country and battle
 * channels, and hides the other banner whenever one is shown. `init` maps the chat type to a
 * channel and shows the next queued text from `ScrollTextManager`. `showHornScrollText` handles
 * messages that arrive later. The close buttons stop the scroll and set hide flags that keep that
 * banner hidden for later messages.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolio.chatservice.chatui.helper.CommonMessageHelper;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.view.autoscroll.ScrollText;
import com.dalrolio.chatservice.view.autoscroll.ScrollTextManager;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.lib.R;

import skin.support.widget.SkinCompatFrameLayout;

// Channel type 0 is the country horn, 7 the battle horn.
public class ScrollView extends SkinCompatFrameLayout {


  private ScrollText mBattleScrollContentView;
  private ImageView mBattleScrollCloseView;
  private RelativeLayout mBattleScrollLayout;
  private TextView mBattleScrollTitleView;
  private ScrollText mScrollContentView;
  private ImageView mScrollCloseView;
  private RelativeLayout mScrollLayout;
  private TextView mScrollTitleView;

  /**
   * Set to true only by the close buttons and never cleared in this class, so a closed banner
   * stays hidden for the rest of this view's life.
   */
  private boolean mScrollHide = false;
  private boolean mBattleScrollHide = false;



  public ScrollView(Context context) {
    super(context);
  }

  public ScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private void initView() {
    mScrollLayout = (RelativeLayout)findViewById(R.id.horn_scroll_layout);
    mScrollCloseView = (ImageView)findViewById(R.id.horn_close_btn);
    mScrollTitleView = (TextView)findViewById(R.id.horn_name);
    mScrollContentView = (ScrollText)findViewById(R.id.horn_scroll_text);
    mScrollContentView.setChannelType(0);
    mScrollCloseView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        hideCountryScrollText();
        mScrollHide = true;

      }
    });

    mBattleScrollLayout = (RelativeLayout)findViewById(R.id.battle_horn_scroll_layout);
    mBattleScrollCloseView = (ImageView)findViewById(R.id.battle_horn_close_btn);
    mBattleScrollTitleView = (TextView)findViewById(R.id.battle_horn_name);
    mBattleScrollContentView = (ScrollText)findViewById(R.id.battle_horn_scroll_text);
    mBattleScrollContentView.setChannelType(7);
    mBattleScrollCloseView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        hideBattleScrollText();
        mBattleScrollHide = true;

      }
    });

  }

  /**
   * Hides the country banner. The message is still handed to `ScrollTextManager` even when the
   * battle banner stays hidden because the user closed it.
   */
  private void showBattleScrollText(MsgItem msgItem) {
    mScrollLayout.setVisibility(View.GONE);
    mBattleScrollLayout.setVisibility(mBattleScrollHide ? View.GONE : View.VISIBLE);
    ScrollTextManager.getInstance().showScrollText(msgItem, mBattleScrollContentView, mBattleScrollTitleView, mBattleScrollLayout, 7);
  }

  private void showCountryScrollText(MsgItem msgItem) {
    mScrollLayout.setVisibility(mScrollHide ? View.GONE : View.VISIBLE);
    mBattleScrollLayout.setVisibility(View.GONE);
    ScrollTextManager.getInstance().showScrollText(msgItem, mScrollContentView, mScrollTitleView, mScrollLayout, 0);
  }

  /**
   * Channel type 0 selects the country banner and 7 the battle banner; any other type hides both.
   */
  private void showHornScrollTextInner(MsgItem msg) {
    int type = msg.channelType;
    showScrollText(msg, (type == 0), (type == 7));
  }

  /**
   * For channels 0 and 7, a null message, or one that is neither a horn, a steal-failed nor a
   * common horn message, leaves both layouts unchanged.
   */
  private void showScrollText(MsgItem msg, boolean isCountry, boolean isBattleHorn) {
    if (isCountry || isBattleHorn) {
      if (msg != null && (msg.isHornMessage() || msg.isStealFailedMessage() || CommonMessageHelper.isCommonHorn(msg))) {
        if (isCountry) {
          showCountryScrollText(msg);
        } else {
          showBattleScrollText(msg);
        }
      }
    } else {
      mScrollLayout.setVisibility(View.GONE);
      mBattleScrollLayout.setVisibility(View.GONE);
    }
  }

  public void hideBattleScrollText() {
    ScrollTextManager.getInstance().shutDownScrollText(mBattleScrollContentView, 7);
  }

  public void hideCountryScrollText() {
    ScrollTextManager.getInstance().shutDownScrollText(mScrollContentView, 0);
  }

  /**
   * For example, a chat type that maps to channel 7 shows the next queued battle horn. A type
   * mapping to neither channel hides both banners.
   */
  public void init(int chatType) {
    ScrollTextManager scrollTextManager;
    MsgItem msg;
    int type = ConversationType.toChannelType(chatType);
    scrollTextManager = ScrollTextManager.getInstance();
    msg = scrollTextManager.getNextText(type);
    showScrollText(msg, type == 0, (type == 7));
  }

  public void onDestroy() {
    ScrollTextManager.getInstance().removeHornLayout();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    initView();
  }

  /**
   * Ignores null and any object that is not a `MsgItem`.
   */
  public void showHornScrollText(Object object) {
    if (object != null && object instanceof MsgItem) {
      MsgItem msg = (MsgItem)object;
      showHornScrollTextInner(msg);
    }
  }
}
