/*
 * Row in the blocked-friends list with a button whose label follows the model's shield state. It
 * forwards shield and unshield actions to its IFriend model, and each action does nothing when the
 * row has no friend.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.friend;

import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.viewmodel.IShieldFriendView;

/**
 * \@Description 屏蔽好友列表项
 */
public class ShieldFriendItem extends BaseFriendItem implements IShieldFriendView {

  public ShieldFriendItem(IFriend friend) {
    super(friend);
  }

  @Override
  public boolean hasButton() {
    return true;
  }

  @Override
  public int getButtonBackground() {
    // Red background in every case, whatever the accept state and whether or not a friend is
    // present.
    if (getFriend() != null) {
      if (getFriend().isAccept()) {
        return R.drawable.ecg_chatui_button_bg_red;
      }

      return R.drawable.ecg_chatui_button_bg_red;
    }
    return R.drawable.ecg_chatui_button_bg_red;
  }

  /**
   * With no friend, isShield is false and the label falls to the second key.
   */
  @Override
  public String getButtonName() {
    //取消屏蔽
    if (isShield()) {
      return LanguageManager.getLangKey("105315");
    } else {
      //屏蔽
      return LanguageManager.getLangKey("105312");
    }
  }

  @Override
  public boolean isShield() {
    // Delegates to the model, so the label follows it once shieldFriend or unShieldFriend changes
    // its state.
    if (friend == null) {
      return false;
    }
    return friend.isShield();
  }

  @Override
  public void shieldFriend() {
    if (friend == null) {
      return;
    }

    friend.shieldFriend();
  }

  @Override
  public void unShieldFriend() {
    if (friend == null) {
      return;
    }

    friend.unShieldFriend();
  }
}
