/*
 * Row for an incoming friend request that shows an action button and forwards accept and refuse to
 * its IFriend model. The button label follows the model's accept state and is read again on each
 * call.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.friend;

import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.viewmodel.INewFriendView;

/**
 * \@Description 新的好友请求列表项
 */
public class NewFriendItem extends BaseFriendItem implements INewFriendView {

  public NewFriendItem(IFriend friend) {
    super(friend);
  }

  public static NewFriendItem wrap(IFriend friend) {
    return new NewFriendItem(friend);
  }

  @Override
  public boolean hasButton() {
    return true;
  }

  @Override
  public int getButtonBackground() {
    // Returns the same green background whether the friend is accepted, not accepted, or absent.
    if (getFriend() != null) {
      if (getFriend().isAccept()) {
        return R.drawable.ecg_chatui_button_bg_green;
      }

      return R.drawable.ecg_chatui_button_bg_green;
    }
    return R.drawable.ecg_chatui_button_bg_green;
  }

  @Override
  public String getButtonName() {

    // The label is chosen by isAccept, so it changes once the model reports the request accepted;
    // with no friend the second key is used.
    if (isAccept()) {
      return LanguageManager.getLangKey("139501");
    } else {
      return LanguageManager.getLangKey("132112");
    }
  }

  @Override
  public boolean isAccept() {
    // With no friend, the request counts as not accepted and the action methods below do nothing.
    if (friend == null) {
      return false;
    }
    return friend.isAccept();
  }

  @Override
  public void refuseFriend() {
    if (friend == null) {
      return;
    }
    friend.refuseFriend();
  }

  @Override
  public void acceptFriend() {
    if (friend == null) {
      return;
    }

    friend.acceptFriend();
  }
}
