/*
 * Concrete friend row that keeps BaseFriendItem's behaviour; BaseFriendItem.wrap returns it for
 * every type except new-friend and shield.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.friend;

import com.dalrolio.ecg.chatui.data.model.IFriend;

/**
 * \@Description 好友列表中的项
 */
public class FriendItem extends BaseFriendItem {

  public FriendItem(IFriend friend) {
    super(friend);
  }

  public FriendItem(IFriend friend, int type) {
    super(friend, type);
  }
}
