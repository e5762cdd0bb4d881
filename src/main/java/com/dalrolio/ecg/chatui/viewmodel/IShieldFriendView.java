/*
 * Describes a friend row that builds on the button contract and adds shield and unshield actions
 * and a shielded flag.
 */
package com.dalrolio.ecg.chatui.viewmodel;

public interface IShieldFriendView extends IButtonView {

    void shieldFriend();

    void unShieldFriend();

    boolean isShield();
}
