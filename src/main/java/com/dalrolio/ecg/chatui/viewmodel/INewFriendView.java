/*
 * Describes a friend request row that builds on the button contract and adds accept and refuse
 * actions and an accepted flag.
 */
package com.dalrolio.ecg.chatui.viewmodel;

public interface INewFriendView extends IButtonView {
    void acceptFriend();

    void refuseFriend();

    boolean isAccept();
}
