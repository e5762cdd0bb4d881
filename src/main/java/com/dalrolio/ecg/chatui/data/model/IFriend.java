/*
 * Declares a player. getFriendId is the id ChatAdapter gathers from checked senders. createGroup
 * takes such ids and a type, and the accept, refuse and shield calls act on this player.
 */
package com.dalrolio.ecg.chatui.data.model;

import java.util.List;

/**
 * A player as the friend, member and sender screens see them; T is the user record it wraps.
 */
public interface IFriend<T> {
    String getFriendId();

    int getKnightLevel();

    int getKnightSubLevel();

    void acceptFriend();

    void refuseFriend();

    void shieldFriend();

    void unShieldFriend();

    void createGroup(List<String> friendIds, int type);

    String getName();

    String getName(boolean loadData);

    String getVip();

    T getFriend();

    boolean isAccept();

    boolean isShield();

    boolean isNpc();

    boolean isSVip();
}
