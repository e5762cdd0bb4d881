/*
 * Describes a group screen, typed by its IGroup model, that combines the setting-list and avatar
 * contracts with a styled title, the member views, and actions to quit, rename, add members and
 * kick members by their usermid strings. The enable flags let a caller choose which rename,
 * add-member, quit and divider controls to show.
 */
package com.dalrolio.ecg.chatui.viewmodel;

import android.text.Spannable;

import com.dalrolio.ecg.chatui.data.model.IGroup;

import java.util.List;

public interface IGroupView<T extends IGroup> extends IChatSettingListView, IAvatarView {

    T getGroup();

    Spannable getTitle();

    void quiteGroup();

    boolean hasMember();

    List<IFriendView> getMembers();

    void renameGroup(String name);

    void kickMembers(List<String> usermids);

    void addMembers(List<String> usermids);

    boolean addMemberEnable();

    boolean renameEnable();

    boolean quiteEnable();

    boolean dividerEnable();
}
