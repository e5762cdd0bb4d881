/*
 * Adapts an IFriend model to the IFriendView row interface used in friend lists. It also supplies
 * fixed rows that have no friend behind them: the new-friend entry, the shield list entry, the
 * group chat entry, and the add and kick member buttons. Each row carries an int type that
 * isNewFriend, isShieldFriend and isGroupChat compare against the TYPE_ constants. The base class
 * answers every view query with an empty default, so subclasses override only what they show. The
 * special rows pass a null friend and override title and avatar instead, and wrap is the factory
 * that list wrappers call to pick the class for one friend.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.friend;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.helper.AvatarHelper;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.viewmodel.IChatSettingView;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.widget.AvatarView;

import java.util.List;

/**
 * \@Description 好友列表中的项
 */
public abstract class BaseFriendItem implements IFriendView<IFriend> {

  /**
   * Model behind the row; it is null for the special rows, which override the methods that would
   * otherwise show it.
   */
  protected IFriend friend;

  /**
   * Row kinds stored in type; isNewFriend, isShieldFriend and isGroupChat test for 1, 3 and 2, and
   * wrap uses 1 and 3 to pick a subclass.
   */
  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_NEW_FRIEND = 1;
  public static final int TYPE_GROUP = 2;
  public static final int TYPE_SHIELD = 3;
  //添加成员
  public static final int TYPE_ADD = 4;
  //踢出成员
  public static final int TYPE_KICK = 5;

  /**
   * Kind of row, one of the TYPE_ constants; it is set only by the constructor.
   */
  protected int type;

  /**
   * Public and set by callers, defaulting to 0; it is passed to AvatarHelper with the friend, and
   * in KickMemberItem 0 picks the plain kick icon while any other value picks the selected one.
   */
  public int kickState;

  /**
   * Plain friend row of TYPE_DEFAULT.
   */
  public BaseFriendItem(IFriend friend) {
    this(friend, TYPE_DEFAULT);
  }

  public BaseFriendItem(IFriend friend, int type) {
    this.friend = friend;
    this.type = type;
  }

  public static BaseFriendItem wrap(IFriend friend) {
    return wrap(friend, TYPE_DEFAULT);
  }

  /**
   * Chooses the row class from type: TYPE_NEW_FRIEND gives NewFriendItem, TYPE_SHIELD gives
   * ShieldFriendItem, and every other value, including TYPE_GROUP, TYPE_ADD and TYPE_KICK, gives
   * FriendItem. The type only selects the class and is not passed on to the new row's constructor.
   */
  public static BaseFriendItem wrap(IFriend friend, int type) {

    if (type == TYPE_NEW_FRIEND) {

      return new NewFriendItem(friend);
    } else if (type == TYPE_SHIELD) {

      return new ShieldFriendItem(friend);
    } else {
      return new FriendItem(friend);
    }
  }

  @Override
  public IFriend getFriend() {
    return friend;
  }

  @Override
  public void setAvatar(AvatarView view) {
    // A null view is ignored; the avatar reflects kickState as well as the friend.
    if (view != null) {
      AvatarHelper.setAvatarWithKickState(view, friend, kickState);
    }
  }

  @Override
  public Spannable getTitle() {
    // Falls back to an empty title when there is no friend or its name is null or empty, so this
    // method never returns null.
    if (friend != null && !TextUtils.isEmpty(friend.getName())) {
      return new SpannableString(friend.getName());
    }
    return new SpannableString("");
  }

  /**
   * From here on the members are defaults for rows without buttons, content or settings;
   * subclasses override the ones they show, and the empty action methods make those actions no-ops
   * on plain rows.
   */
  @Override
  public boolean hasButton() {
    return false;
  }

  @Override
  public int getButtonBackground() {
    return 0;
  }

  @Override
  public String getButtonName() {
    return null;
  }

  @Override
  public Spannable getContent() {
    return null;
  }

  @Override
  public boolean isNewFriend() {
    return type == TYPE_NEW_FRIEND;
  }

  @Override
  public boolean isAccept() {
    return false;
  }

  @Override
  public void refuseFriend() {

  }

  @Override
  public void acceptFriend() {

  }

  @Override
  public boolean isShieldFriend() {
    return type == TYPE_SHIELD;
  }

  @Override
  public boolean isGroupChat() {
    return type == TYPE_GROUP;
  }

  @Override
  public void createGroup(List<String> friendList, int chatType) {
    // Delegates to the model; a row with no friend does nothing.
    if (friend != null) {
      friend.createGroup(friendList, chatType);
    }
  }

  @Override
  public void showPlayer() {

  }

  @Override
  public boolean hasContent() {
    return false;
  }

  @Override
  public boolean isShield() {
    return false;
  }

  @Override
  public void shieldFriend() {
  }

  @Override
  public void unShieldFriend() {
  }

  /**
   * Base rows draw no divider; the special rows below override this.
   */
  @Override
  public boolean dividerEnable() {
    return false;
  }

  @Override
  public boolean hasSetting() {
    return false;
  }

  @Override
  public List<IChatSettingView> getSettings() {
    return null;
  }

  @Override
  public String getDescription() {
    return null;
  }

  /**
   * Fixed entry row for new friend requests, with its title taken from a language key and its icon
   * from a bundled drawable.
   */
  public static class NewFriendSpecialItem extends BaseFriendItem {

    public NewFriendSpecialItem() {
      super(null, TYPE_NEW_FRIEND);
    }

    @Override
    public Spannable getTitle() {
      return new SpannableString(LanguageManager.getLangKey("132514"));
    }

    @Override
    public void setAvatar(AvatarView view) {
      if (view != null) {
        view.setIconResource(R.drawable.ecgnc_icon_new_friend);
      }
    }
  }

  public static class ShieldFriendSpecialItem extends BaseFriendItem {

    public ShieldFriendSpecialItem() {
      super(null, TYPE_SHIELD);
    }

    @Override
    public Spannable getTitle() {
      return new SpannableString(LanguageManager.getLangKey("132516"));
    }

    @Override
    public void setAvatar(AvatarView view) {
      if (view != null) {
        view.setIconResource(R.drawable.ecgnc_icon_shield_list);
      }
    }

    /**
     * Shows a divider only when the V2 chat UI is off, the opposite of GroupSpecialItem, so in
     * either mode one of these two rows draws it.
     */
    @Override
    public boolean dividerEnable() {
      return !ChatUIManager.enableChatUIV2();
    }
  }

  public static class GroupSpecialItem extends BaseFriendItem {

    public GroupSpecialItem() {
      super(null, TYPE_GROUP);
    }

    @Override
    public Spannable getTitle() {
      return new SpannableString(LanguageManager.getLangKey("132515"));
    }

    @Override
    public void setAvatar(AvatarView view) {
      if (view != null) {
        view.setIconResource(R.drawable.ecgnc_icon_group_chat);
      }
    }

    @Override
    public boolean dividerEnable() {
      return ChatUIManager.enableChatUIV2();
    }
  }

  /**
   * Button row for removing members from a group; it has a null friend and TYPE_KICK, and always
   * draws a divider.
   */
  public static class KickMemberItem extends BaseFriendItem {

    /**
     * Flag kept apart from kickState; updateKickState flips it, so two calls return it to false.
     */
    private boolean isKickState = false;

    public KickMemberItem() {
      super(null, TYPE_KICK);
    }

    @Override
    public void setAvatar(AvatarView view) {
      if (view != null) {
        view.setIconResource(
            kickState == 0 ? R.drawable.ecgnc_icon_group_chat_kick_user
                : R.drawable.ecgnc_icon_group_chat_kick_user_selected);
      }
    }

    @Override
    public boolean dividerEnable() {
      return true;
    }

    @Override
    public void showPlayer() {

    }

    public boolean isKickState() {
      return isKickState;
    }

    public void updateKickState() {
      isKickState = !isKickState;
    }
  }

  /**
   * Button row for adding members, with a null friend and TYPE_ADD, always drawn with a divider.
   */
  public static class AddMemberItem extends BaseFriendItem {

    public AddMemberItem() {
      super(null, TYPE_ADD);
    }

    @Override
    public void setAvatar(AvatarView view) {
      if (view != null) {
        view.setIconResource(R.drawable.ecgnc_icon_group_chat_add_user);
      }
    }

    @Override
    public boolean dividerEnable() {
      return true;
    }

    @Override
    public void showPlayer() {

    }
  }
}
