/*
 * Adapts chat service channels into the chat UI's group model and forwards group management
 * requests. Queries map a conversation type to a group object built from ChannelManager channels,
 * behind the same load-thread switch as the friend API: deferred onto the io scheduler when the
 * switch is on, and computed at once and wrapped in Single.just when it is off. Add, kick, quit,
 * rename and create requests go out over the custom WebSocket when
 * ECGUtils.customWebSocketEnable() is true, and through GameAction otherwise. init registers this
 * object as a GroupListener and destroy removes it; while registered, each group callback becomes
 * a string map published on a shared subject.
 */
package com.dalrolio.ecg.chatui.data.api.impl;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.listener.GroupListener;
import com.dalrolio.chatservice.chatui.listener.GroupWrapper;
import com.dalrolio.chatservice.config.CustomItemManager;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGUtils;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.data.api.GroupApi;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.data.model.IGroup;
import com.dalrolio.ecg.chatui.data.model.IGroupList;
import com.dalrolio.ecg.chatui.data.model.impl.group.AllianceGroup;
import com.dalrolio.ecg.chatui.data.model.impl.group.BaseGroup;
import com.dalrolio.ecg.chatui.data.model.impl.group.CountryGroup;
import com.dalrolio.ecg.chatui.data.model.impl.group.CrossGroup;
import com.dalrolio.ecg.chatui.data.model.impl.group.GlobalGroup;
import com.dalrolio.ecg.chatui.data.model.impl.group.GroupList;
import com.dalrolio.ecg.chatui.data.model.impl.group.LocalGroup;
import com.dalrolio.ecg.chatui.data.utils.WrapUtils;
import com.dalrolio.ecg.chatui.helper.GameAction;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GroupApiImpl implements GroupApi, GroupListener {
    /**
     * Publishes one map per group event. Each map holds action_name and group_arg_id plus keys
     * specific to that event. Nothing is replayed, so late subscribers miss earlier events.
     */
    private final Subject<Map<String, String>> mSubject = PublishSubject.create();
    private final GroupApiImplWrapper mWrapper = new GroupApiImplWrapper();

    /**
     * Does nothing for an empty channel id or an absent or empty uid list. The id is normalised
     * with wrapChannelId before either transport is used. The WebSocket path sends the uids joined
     * by commas, so [u1, u2] becomes "u1,u2", while GameAction receives a fresh copy of the list.
     */
    private void addMembersImpl(String channelId, List<String> uids) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (uids == null || uids.isEmpty()) {
            return;
        }
        channelId = WrapUtils.wrapChannelId(channelId);
        if (ECGUtils.customWebSocketEnable()) {
            String ids = StringUtils.join(uids, ",");
            WebSocketManager.getInstance().roomGroupInvite(channelId, ids);
        } else {
            GameAction.addMembers(channelId, new ArrayList<>(uids));
        }
    }

    /**
     * The current user is appended to a copy of the invitees, so the caller's list is left
     * unchanged and the creator is included in the members sent. The group name is built from all
     * of those members by createNameStr. For invitees [a, b] and current user c, the members are
     * [a, b, c]. Only the WebSocket path receives conversationType.
     */
    private void createGroupImpl(List<String> uids, int conversationType) {
        if (uids == null || uids.isEmpty()) {
            return;
        }
        List<String> members = new ArrayList<>(uids);
        members.add(UserManager.getInstance().getCurrentUserId());
        String name = UserManager.getInstance().createNameStr(members);
        if (ECGUtils.customWebSocketEnable()) {
            String ids = StringUtils.join(members, ",");
            WebSocketManager.getInstance().roomGroupCreate(name, ids, conversationType);
        } else {
            GameAction.createGroup(name, new ArrayList<>(members));
        }
    }

    /**
     * Every event map starts here; the group id is normalised with wrapGroupId, whereas outgoing
     * requests use wrapChannelId.
     */
    private HashMap<String, String> getActionData(String channelId, String actionName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action_name", actionName);
        map.put("group_arg_id", WrapUtils.wrapGroupId(channelId));
        return map;
    }

    private IGroup getAllianceGroup() {
        ChatChannel channel = ChannelManager.getInstance().getAllianceChannel();
        return new AllianceGroup(channel);
    }

    private IGroup getCountryGroup() {
        ChatChannel channel = ChannelManager.getInstance().getCountryChannel();
        return new CountryGroup(channel);
    }

    private IGroup getGlobalGroup() {
        return new GlobalGroup();
    }

    /**
     * Chooses the group by conversation type: 2 gives the alliance group, 7 a cross group, 1 the
     * country group, 6 the global group, 5 the local group, and 4 a channel looked up by id. Only
     * types 7 and 4 use channelId. Any other type returns null, which the direct query path
     * reports as an error.
     */
    private IGroup getGroup(String channelId, int conversationType) {
        if (conversationType == 2) {
            return getAllianceGroup();
        } else if (conversationType == 7) {
            return getCrossGroup(channelId, conversationType);
        } else if (conversationType == 1) {
            return getCountryGroup();
        } else if (conversationType == 6) {
            return getGlobalGroup();
        } else if (conversationType == 5) {
            return getLocalGroup();
        } else if (conversationType == 4) {
            return getGroupImpl(channelId, conversationType);
        }
        return null;
    }

    /**
     * Maps the conversation type to a channel type, fetches that channel and hands it to
     * BaseGroup.wrap.
     */
    private IGroup getGroupImpl(String channelId, int conversationType) {
        final int channelType = ConversationType.toChannelType(conversationType);
        ChatChannel channel = ChannelManager.getInstance()
                .getChannel(channelType, channelId);
        return BaseGroup.wrap(channel);
    }

    private IGroupList getGroupList() {
        return new GroupList(getGroupListImpl());
    }

    /**
     * Global and local entries come first when CustomItemManager enables them. They are followed
     * by each message channel that WrapUtils.isGroupChat accepts; a channel is skipped when
     * BaseGroup.wrap returns null for it.
     */
    private List<IGroup> getGroupListImpl() {
        List<IGroup> list = new ArrayList<>();
        if (CustomItemManager.getInstance().isGlobalEnable()) {
            list.add(new GlobalGroup());
        }
        if (CustomItemManager.getInstance().isLocalEnable()) {
            list.add(new LocalGroup());
        }
        List<ChatChannel> channels = ChannelManager.getInstance().getAllMessageChannel();
        for (ChatChannel channel : channels) {
            if (!WrapUtils.isGroupChat(channel)) {
                continue;
            }
            IGroup group = BaseGroup.wrap(channel);
            if (group == null) {
                continue;
            }
            list.add(group);
        }
        return list;
    }

    private IGroup getLocalGroup() {
        return new LocalGroup();
    }

    /**
     * Uses the same guards, id normalisation and transport choice as addMembersImpl, but sends
     * kick requests.
     */
    private void kickMemberImpl(String channelId, List<String> uids) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (uids == null || uids.isEmpty()) {
            return;
        }
        channelId = WrapUtils.wrapChannelId(channelId);
        if (ECGUtils.customWebSocketEnable()) {
            String ids = StringUtils.join(uids, ",");
            WebSocketManager.getInstance().roomGroupKick(channelId, ids);
        } else {
            GameAction.kickMembers(channelId, new ArrayList<>(uids));
        }
    }

    /**
     * An empty channel id sends nothing; otherwise the normalised id goes to whichever transport
     * is active.
     */
    private void quitGroupImpl(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        channelId = WrapUtils.wrapChannelId(channelId);
        if (ECGUtils.customWebSocketEnable()) {
            WebSocketManager.getInstance().roomGroupQuit(channelId);
        } else {
            GameAction.quitGroup(channelId);
        }
    }

    /**
     * Needs both a channel id and a non-empty name; if either is missing, nothing is sent.
     */
    private void renameGroupImpl(String channelId, String name) {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(name)) {
            return;
        }
        channelId = WrapUtils.wrapChannelId(channelId);
        if (ECGUtils.customWebSocketEnable()) {
            WebSocketManager.getInstance().roomGroupModifyName(channelId, name);
        } else {
            GameAction.renameGroup(channelId, name);
        }
    }

    @Override
    public void addMembers(String channelId, List<String> uids) {
        addMembersImpl(channelId, uids);
    }

    @Override
    public void createGroup(List<String> uids, int conversationType) {
        createGroupImpl(uids, conversationType);
    }

    /**
     * Removes the listener registered in init, so group callbacks stop reaching the subject.
     */
    @Override
    public void destroy() {
        GroupWrapper.getInstance().removeGroupListener(this);
    }

    /**
     * Unlike the other group builders this one is public; the result of the channel lookup goes
     * straight into CrossGroup.
     */
    public IGroup getCrossGroup(String channelId, int conversationType) {
        final int channelType = ConversationType.toChannelType(conversationType);
        ChatChannel channel = ChannelManager.getInstance()
                .getChannel(channelType, channelId);
        return new CrossGroup(channel);
    }

    @Override
    public Subject<Map<String, String>> getGroupSubject() {
        return mSubject;
    }

    /**
     * Until this runs, group callbacks do not reach subscribers of getGroupSubject; pair each call
     * with destroy.
     */
    @Override
    public void init() {
        GroupWrapper.getInstance().registerGroupListener(this);
    }

    @Override
    public void kickMembers(String channelId, List<String> uids) {
        kickMemberImpl(channelId, uids);
    }

    /**
     * Besides the common keys, stores the channel type converted to a conversation type as a
     * decimal string, and the creator.
     */
    @Override
    public void onGroupCreate(String channelId, int channelType, String creator) {
        HashMap<String, String> map = getActionData(channelId, "group_create");
        int conversationType = ConversationType.wrapConversationType(channelType);
        map.put("group_arg_type", String.valueOf(conversationType));
        map.put("group_arg_creator", creator);
        mSubject.onNext(map);
    }

    /**
     * The invited uids are received but not stored, so subscribers see only the action name and
     * the group id.
     */
    @Override
    public void onGroupInvite(String channelId, String uids) {
        HashMap<String, String> map = getActionData(channelId, "group_invite");
        mSubject.onNext(map);
    }

    /**
     * The kicked uids string is stored exactly as received, under group_arg_members.
     */
    @Override
    public void onGroupKick(String channelId, String kickUids) {
        HashMap<String, String> map = getActionData(channelId, "group_kick");
        map.put("group_arg_members", kickUids);
        mSubject.onNext(map);
    }

    @Override
    public void onGroupQuit(String channelId) {
        HashMap<String, String> map = getActionData(channelId, "group_quit");
        mSubject.onNext(map);
    }

    @Override
    public void onGroupRename(String channelId, String name) {
        HashMap<String, String> map = getActionData(channelId, "group_rename");
        map.put("group_arg_name", name);
        mSubject.onNext(map);
    }

    /**
     * On the direct path an unhandled conversation type makes getGroup return null, and that null
     * becomes a NullPointerException error because Single.just rejects null.
     */
    @Override
    public Single<IGroup> querySingleGroup(String channelId, int conversationType) {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleGroup(channelId, conversationType);
        } else {
            IGroup group = getGroup(channelId, conversationType);
            return group == null ? Single.<IGroup>error(new NullPointerException("group is null")) : Single.just(group);
        }
    }

    @Override
    public Single<IGroupList> querySingleGroupList() {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleGroupList();
        } else {
            return Single.just(getGroupList());
        }
    }

    @Override
    public void quitGroup(String channelId) {
        quitGroupImpl(channelId);
    }

    @Override
    public void renameGroup(String channelId, String name) {
        renameGroupImpl(channelId, name);
    }

    /**
     * Builds cold Singles that call getGroup or getGroupList of the outer instance when
     * subscribed, on Schedulers.io(), running the lookup once per subscription.
     */
    private class GroupApiImplWrapper {
        public GroupApiImplWrapper() {
        }

        public Single<IGroup> querySingleGroup(final String channelId, final int conversationType) {
            return Single.create(new SingleOnSubscribe<IGroup>() {
                @Override
                public void subscribe(SingleEmitter<IGroup> emitter) throws Exception {
                    emitter.onSuccess(getGroup(channelId, conversationType));
                }
            }).subscribeOn(Schedulers.io());
        }

        public Single<IGroupList> querySingleGroupList() {
            return Single.create(new SingleOnSubscribe<IGroupList>() {
                @Override
                public void subscribe(SingleEmitter<IGroupList> emitter) throws Exception {
                    emitter.onSuccess(getGroupList());
                }
            }).subscribeOn(Schedulers.io());
        }
    }
}
