/*
 * Describes one red package for the screens: its id, the item it gives with its maximum and
 * received counts, the receive limits, status, type and a hasReceive flag. It also gives the
 * sender and receiver entries, and each entry points back to its package.
 */
package com.dalrolio.ecg.chatui.data.model;

import java.util.List;

/**
 * Details of one red package as the game sends them: counts, sender and receivers.
 */
public interface IRedPackageDetail {
    String getId();

    String getItemId();

    int getItemMaxCount();

    int getItemReceivedCount();

    int getReceiveMaxCount();

    int getReceivedCount();

    List<IRedPackageFriend> getReceiverList();

    IRedPackageFriend getSender();

    int getStatus();

    int getType();

    boolean hasReceive();

    boolean isValid();

    int getReceiveCount();

    /**
     * The sender or one receiver of a red package.
     */
    interface IRedPackageFriend {
        IFriend getFriend();

        int getReceiverCount();

        IRedPackageDetail getRedPackage();

        long getTime();

        boolean isSender();
    }
}
