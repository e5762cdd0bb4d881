/*
 * Declares the friend data source. The friend lists and single friends arrive as RxJava Singles,
 * and getFriend and getCurrentFriend answer synchronously. Accept, refuse, shield and unshield act
 * on a uid, and the uid of each changed friend comes through getFriendSubject.
 */
package com.dalrolio.ecg.chatui.data.api;

import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IFriendList;

import io.reactivex.Single;
import io.reactivex.subjects.Subject;

public interface FriendApi extends BaseApi {
    Single<IFriendList> querySingleAllFriendList();

    Single<IFriendList> querySingleFriendList();

    Single<IFriendList> querySingleNewFriendList();

    Single<IFriendList> querySingleShieldFriendList();

    Single<IFriend> querySingleFriend(String uid);

    Single<IFriend> querySingleFriend(String channelId, int conversationType);

    IFriend getFriend(String uid);

    IFriend getCurrentFriend();

    boolean isCurrentFriend(String uid);

    boolean isShieldFriend(String uid);

    /**
     * Raw Subject carrying the uid of each changed friend.
     */
    Subject getFriendSubject();

    void acceptFriend(String uid);

    void refuseFriend(String uid);

    void shieldFriend(String uid);

    void unShieldFriend(String uid);
}
