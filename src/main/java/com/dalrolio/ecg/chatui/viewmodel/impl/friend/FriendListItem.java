/*
 * Wraps an IFriendList model as a list view model, turning each friend into a row through
 * BaseFriendItem.wrap with the type given at construction. Rows are built fresh on each
 * getFriendList call.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.friend;

import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IFriendList;
import com.dalrolio.ecg.chatui.viewmodel.IFriendListView;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;

import java.util.ArrayList;
import java.util.List;

/**
 * \@Description 好友列表中的大项
 */
public class FriendListItem implements IFriendListView {

  private IFriendList friendList;

  private int type;

  public FriendListItem(IFriendList friendList) {
    this(friendList, BaseFriendItem.TYPE_DEFAULT);
  }

  public FriendListItem(IFriendList friendList, int type) {
    this.friendList = friendList;
    this.type = type;
  }

  public static FriendListItem wrap(IFriendList friendList) {
    return wrap(friendList, BaseFriendItem.TYPE_DEFAULT);
  }

  public static FriendListItem wrap(IFriendList friendList, int type) {
    return new FriendListItem(friendList, type);
  }

  @Override
  public List<IFriendView> getFriendList() {

    // A null friend list gives a new empty list instead of null.
    if(friendList.getFriendList() == null){
      return new ArrayList<>();
    }

    int size = friendList.getFriendList().size();

    List<IFriendView> list = new ArrayList<>(size);

    for (IFriend friend : friendList.getFriendList()) {
      // Every friend gets the same type, so the type picks the row class for the whole list; for
      // example, TYPE_SHIELD makes every row a ShieldFriendItem.
      list.add(BaseFriendItem.wrap(friend, type));
    }
    return list;
  }

  @Override
  public boolean hasNewFriend() {
    // Returns false when no model was given.
    return friendList == null ? false : friendList.hasNewFriend();
  }
}
