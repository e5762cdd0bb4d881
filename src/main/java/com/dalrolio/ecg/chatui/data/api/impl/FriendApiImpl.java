/*
 * Adapts the chat service's user and channel managers into the chat UI's friend model: lookups
 * read UserManager and ChannelManager, wrap each UserInfo with BaseFriend or ShieldFriend, and
 * collect lists into FriendList. Each public query checks the "ecg_chat_load_thread_opt_android"
 * switch. When the switch is on, the inner wrapper defers the same private query into a Single
 * that runs on the io scheduler. When it is off, the query runs at once on the caller's thread and
 * Single.just carries the result. Accept, refuse, shield and unshield publish the uid on one
 * shared PublishSubject so observers can refresh; shield and unshield first send the request
 * through GameAction.
 */
package com.dalrolio.ecg.chatui.data.api.impl;

import android.text.TextUtils;

import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.ecg.chatui.data.api.FriendApi;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IFriendList;
import com.dalrolio.ecg.chatui.data.model.impl.friend.BaseFriend;
import com.dalrolio.ecg.chatui.data.model.impl.friend.FriendList;
import com.dalrolio.ecg.chatui.data.model.impl.friend.ShieldFriend;
import com.dalrolio.ecg.chatui.helper.GameAction;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FriendApiImpl implements FriendApi {
    /**
     * Broadcasts the uid touched by each friend action; as a PublishSubject it replays nothing, so
     * a subscriber only sees uids pushed after it subscribes.
     */
    private final Subject<String> mSubject = PublishSubject.create();
    /**
     * Holds the deferred io-scheduler versions of the queries, used only while the load-thread
     * switch is on.
     */
    private final FriendApiImplWrapper mWrapper = new FriendApiImplWrapper();

    /**
     * A uid counts as shielded only when it appears in the service's block list; an empty uid or
     * an absent or empty block list gives false.
     */
    private boolean isShieldFriendImpl(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        List<String> list = UserManager.getInstance().getBlockList();
        if (list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(uid);
    }

    /**
     * Merges friends with the members from getAllianceAtMemberList into one list without repeating
     * a uid. Friends are added first, so when a uid is in both sources the friend entry is kept
     * and the alliance copy is skipped. Entries with empty keys or null users are dropped. For
     * example, friends {a, b} and alliance list [b, c] give a, b, c.
     */
    private IFriendList queryAllFriendListImpl() {
        HashMap<String, UserInfo> friendMap = UserManager.getInstance().getFriendMember();
        final int friendSize = friendMap == null ? 0 : friendMap.size();
        List<UserInfo> atList = UserManager.getInstance().getAllianceAtMemberList();
        final int atSize = atList == null ? 0 : atList.size();
        // Both collections are sized for the case of no overlap, so they never need to grow.
        int totalSize = friendSize + atSize;
        List<IFriend> results = new ArrayList<>(totalSize);
        HashSet<String> keys = new HashSet<>(totalSize);
        if (friendMap != null) {
            Set<Map.Entry<String, UserInfo>> entrySet = friendMap.entrySet();
            for (Map.Entry<String, UserInfo> entry : entrySet) {
                if (entry == null || TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                UserInfo userInfo = entry.getValue();
                if (userInfo == null) {
                    continue;
                }
                // Recording the key lets the alliance loop below recognise uids already taken from
                // the friend map.
                keys.add(entry.getKey());
                results.add(BaseFriend.wrap(userInfo, true));
            }
        }
        if (atList != null) {
            for (UserInfo userInfo : atList) {
                // Skips null users, users without a uid, and uids already added from the friend
                // map or earlier in this list.
                if (userInfo == null || TextUtils.isEmpty(userInfo.uid) ||
                        keys.contains(userInfo.uid)) {
                    continue;
                }
                keys.add(userInfo.uid);
                results.add(BaseFriend.wrap(userInfo, true));
            }
        }
        keys.clear();
        return new FriendList(results);
    }

    /**
     * Looks up any user by uid, friend or not; the result of getUser goes to BaseFriend.wrap
     * without a null check here.
     */
    private IFriend queryFriendImpl(String uid) {
        UserInfo userInfo = UserManager.getInstance().getUser(uid);
        return BaseFriend.wrap(userInfo, true);
    }

    /**
     * Resolves the user on the other side of a conversation. The conversation type is mapped to a
     * channel type and the channel is fetched; only a user chat channel yields a uid, through
     * getActualUidFromChannelId. Any other conversation type, a missing channel or a non-user
     * channel returns null.
     */
    private IFriend queryFriendImpl(String channelId, int conversationType) {
        // only one-to-one chat conversations resolve to a friend
        if (conversationType == 3) {
            final int channelType = ConversationType.toChannelType(conversationType);
            ChatChannel channel = ChannelManager.getInstance()
                    .getChannel(channelType, channelId);
            if (channel != null && channel.isUserChatChannel()) {
                // The uid is derived from the stored channel's own id rather than from the
                // argument.
                String uid = ChannelManager.getInstance()
                        .getActualUidFromChannelId(channel.channelID);
                UserInfo userInfo = UserManager.getInstance().getUser(uid);
                return BaseFriend.wrap(userInfo, true);
            }
        }
        return null;
    }

    /**
     * Reads only the friend map and wraps every value with the one-argument BaseFriend.wrap;
     * alliance members are not added and entries are not filtered.
     */
    private IFriendList queryFriendListImpl() {
        HashMap<String, UserInfo> friendMap = UserManager.getInstance().getFriendMember();
        int size = friendMap == null ? 0 : friendMap.size();
        List<IFriend> friendList = new ArrayList<>(size);
        if (friendMap != null) {
            Set<Map.Entry<String, UserInfo>> entrySet = friendMap.entrySet();
            for (Map.Entry<String, UserInfo> entry : entrySet) {
                friendList.add(BaseFriend.wrap(entry.getValue()));
            }
        }
        return new FriendList(friendList);
    }

    /**
     * Always returns a new empty list, because no source of pending friend requests is read; the
     * new-friend list therefore never has entries.
     */
    private List<IFriend> queryNewFriendImpl() {
        return new ArrayList<>();
    }

    private IFriendList queryNewFriendListImpl() {
        return new FriendList(queryNewFriendImpl());
    }

    /**
     * Resolves each uid in the block list through getUser and wraps the user with
     * ShieldFriend.wrapShield. Empty uids and uids with no known user are skipped, so the result
     * can be shorter than the block list. An absent or empty block list yields a new empty list.
     */
    private List<IFriend> queryShieldFriendImpl() {
        List<String> list = UserManager.getInstance().getBlockList();
        if (list != null && !list.isEmpty()) {
            List<IFriend> arrayList = new ArrayList<>(list.size());
            for (String uid : list) {
                if (TextUtils.isEmpty(uid)) {
                    continue;
                }
                UserInfo userInfo = UserManager.getInstance().getUser(uid);
                if (userInfo == null) {
                    continue;
                }
                arrayList.add(ShieldFriend.wrapShield(userInfo));
            }
            return arrayList;
        }
        return new ArrayList<>();
    }

    private IFriendList queryShieldFriendListImpl() {
        return new FriendList(queryShieldFriendImpl());
    }

    private void shieldFriendImpl(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        GameAction.shieldUser(uid, uid);
    }

    /**
     * Unshielding sends the display name from getNameStr along with the uid.
     */
    private void unShieldFriendImpl(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        GameAction.unShieldUser(uid, UserManager.getInstance().getNameStr(uid));
    }

    /**
     * Accepting only notifies observers with the uid; no request is sent from here. An empty uid
     * is ignored and nothing is published.
     */
    @Override
    public void acceptFriend(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        mSubject.onNext(uid);
    }

    @Override
    public void destroy() {
    }

    @Override
    public IFriend getCurrentFriend() {
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        return BaseFriend.wrap(userInfo);
    }

    @Override
    public IFriend getFriend(String uid) {
        UserInfo userInfo = UserManager.getInstance().getUser(uid);
        return BaseFriend.wrap(userInfo);
    }

    @Override
    public Subject getFriendSubject() {
        return mSubject;
    }

    @Override
    public void init() {
    }

    /**
     * An empty uid gives false; because equals is called on uid, a null current user id also gives
     * false.
     */
    @Override
    public boolean isCurrentFriend(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        return uid.equals(UserManager.getInstance().getCurrentUserId());
    }

    @Override
    public boolean isShieldFriend(String uid) {
        return isShieldFriendImpl(uid);
    }

    @Override
    public Single<IFriendList> querySingleAllFriendList() {
        // With the switch on, the query waits for a subscriber and runs on the io scheduler; with
        // it off, the list is built now on the calling thread before Single.just wraps it.
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleAllFriendList();
        } else {
            return Single.just(queryAllFriendListImpl());
        }
    }

    @Override
    public Single<IFriend> querySingleFriend(String uid) {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleFriend(uid);
        } else {
            return Single.just(queryFriendImpl(uid));
        }
    }

    @Override
    public Single<IFriend> querySingleFriend(String channelId, int conversationType) {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleFriend(channelId, conversationType);
        } else {
            IFriend friend = queryFriendImpl(channelId, conversationType);
            // On this path a failed lookup becomes a NullPointerException error on the Single,
            // since Single.just does not accept null.
            return friend == null ? Single.<IFriend>error(new NullPointerException("friend is null")) : Single.just(friend);
        }
    }

    @Override
    public Single<IFriendList> querySingleFriendList() {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleFriendList();
        } else {
            return Single.just(queryFriendListImpl());
        }
    }

    @Override
    public Single<IFriendList> querySingleNewFriendList() {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleNewFriendList();
        } else {
            return Single.just(queryNewFriendListImpl());
        }
    }

    @Override
    public Single<IFriendList> querySingleShieldFriendList() {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleShieldFriendList();
        } else {
            return Single.just(queryShieldFriendListImpl());
        }
    }

    /**
     * Like acceptFriend, refusing only publishes the uid to observers.
     */
    @Override
    public void refuseFriend(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        mSubject.onNext(uid);
    }

    @Override
    public void shieldFriend(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The request goes to GameAction before the uid is published, so observers are notified
        // only after the call has been made.
        shieldFriendImpl(uid);
        mSubject.onNext(uid);
    }

    @Override
    public void unShieldFriend(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        unShieldFriendImpl(uid);
        mSubject.onNext(uid);
    }

    /**
     * Each method builds a cold Single whose body calls the matching private query of the outer
     * instance when subscribed, on Schedulers.io(). Nothing runs until a subscriber arrives, and
     * each subscription runs the query again.
     */
    private class FriendApiImplWrapper {
        public FriendApiImplWrapper() {
        }

        public Single<IFriendList> querySingleAllFriendList() {
            return Single.create(new SingleOnSubscribe<IFriendList>() {
                @Override
                public void subscribe(SingleEmitter<IFriendList> emitter) throws Exception {
                    emitter.onSuccess(queryAllFriendListImpl());
                }
            }).subscribeOn(Schedulers.io());
        }

        public Single<IFriend> querySingleFriend(final String uid) {
            return Single.create(new SingleOnSubscribe<IFriend>() {
                @Override
                public void subscribe(SingleEmitter<IFriend> emitter) throws Exception {
                    emitter.onSuccess(queryFriendImpl(uid));
                }
            }).subscribeOn(Schedulers.io());
        }

        public Single<IFriend> querySingleFriend(final String channelId, final int conversationType) {
            return Single.create(new SingleOnSubscribe<IFriend>() {
                @Override
                public void subscribe(SingleEmitter<IFriend> emitter) throws Exception {
                    emitter.onSuccess(queryFriendImpl(channelId, conversationType));
                }
            }).subscribeOn(Schedulers.io());
        }

        public Single<IFriendList> querySingleFriendList() {
            return Single.create(new SingleOnSubscribe<IFriendList>() {
                @Override
                public void subscribe(SingleEmitter<IFriendList> emitter) throws Exception {
                    emitter.onSuccess(queryFriendListImpl());
                }
            }).subscribeOn(Schedulers.io());
        }

        public Single<IFriendList> querySingleNewFriendList() {
            return Single.create(new SingleOnSubscribe<IFriendList>() {
                @Override
                public void subscribe(SingleEmitter<IFriendList> emitter) throws Exception {
                    emitter.onSuccess(queryNewFriendListImpl());
                }
            }).subscribeOn(Schedulers.io());
        }

        public Single<IFriendList> querySingleShieldFriendList() {
            return Single.create(new SingleOnSubscribe<IFriendList>() {
                @Override
                public void subscribe(SingleEmitter<IFriendList> emitter) throws Exception {
                    emitter.onSuccess(queryShieldFriendListImpl());
                }
            }).subscribeOn(Schedulers.io());
        }
    }
}
