/*
 * Declares a group with its id, name, type and members. Each change has a matching check:
 * addMemberEnable for addMember or addMembers, renameEnable for renameGroup, kickEnable for
 * kickMembers, and quiteEnable for quiteGroup.
 */
package com.dalrolio.ecg.chatui.data.model;

import java.util.List;

/**
 * A chat group (group chat, random room, country, alliance or cross-server chat); T is the channel
 * it wraps.
 */
public interface IGroup<T> {
    boolean hasMember();

    T getGroup();

    String getGroupId();

    List<IFriend> getMembers();

    String getName();

    boolean addMemberEnable();

    void addMember(String uid);

    void addMembers(List<String> uidList);

    boolean renameEnable();

    void renameGroup(String name);

    boolean kickEnable();

    void kickMembers(List<String> uidList);

    boolean quiteEnable();

    void quiteGroup();

    boolean isLocalChat();

    boolean isGlobalChat();

    int getType();
}
