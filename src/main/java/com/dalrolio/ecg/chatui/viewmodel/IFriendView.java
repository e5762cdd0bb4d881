/*
 * Generic over the IFriend subtype so getFriend returns the concrete model. It joins the
 * settings-list, avatar and button contracts with friend request accept and refuse, shield and
 * unshield, and group creation from a list of friend strings and an int chat type.
 */
package com.dalrolio.ecg.chatui.viewmodel;

import android.text.Spannable;

import com.dalrolio.ecg.chatui.data.model.IFriend;

import java.util.List;

/**
 * One friend row (or a header row of the friend list) with its button and settings.
 */
public interface IFriendView<T extends IFriend> extends IChatSettingListView, IAvatarView, IButtonView {
    T getFriend();

    Spannable getTitle();

    Spannable getContent();

    boolean hasContent();

    boolean isNewFriend();

    boolean isAccept();

    void acceptFriend();

    void refuseFriend();

    boolean isShieldFriend();

    boolean isShield();

    void shieldFriend();

    void unShieldFriend();

    boolean isGroupChat();

    void createGroup(List<String> friendList, int chatType);

    boolean dividerEnable();

    String getDescription();
}
