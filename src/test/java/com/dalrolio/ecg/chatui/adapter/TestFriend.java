/*
 * An IFriend made only from a name: its id and both getName overloads return that name. Every
 * other method returns 0, false, an empty string or null, or does nothing.
 */
package com.dalrolio.ecg.chatui.adapter;

import com.dalrolio.ecg.chatui.data.model.IFriend;

import java.util.List;

/** A friend of the given name and nothing else, for the @-mention tests. */
public class TestFriend implements IFriend<Object> {
    private final String name;

    public TestFriend(String name) {
        this.name = name;
    }

    /**
     * The id equals the name, so two test friends with the same name share one id.
     */
    @Override public String getFriendId() { return name; }
    @Override public int getKnightLevel() { return 0; }
    @Override public int getKnightSubLevel() { return 0; }
    @Override public void acceptFriend() { }
    @Override public void refuseFriend() { }
    @Override public void shieldFriend() { }
    @Override public void unShieldFriend() { }
    @Override public void createGroup(List<String> friendIds, int type) { }
    @Override public String getName() { return name; }
    @Override public String getName(boolean loadData) { return name; }
    @Override public String getVip() { return ""; }
    @Override public Object getFriend() { return null; }
    @Override public boolean isAccept() { return false; }
    @Override public boolean isShield() { return false; }
    @Override public boolean isNpc() { return false; }
    @Override public boolean isSVip() { return false; }
}
