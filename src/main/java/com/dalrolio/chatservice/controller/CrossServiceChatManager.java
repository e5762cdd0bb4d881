/*
 * Creates and joins cross-server alliance group chats over the web socket, and sends a group's
 * multilingual name and member attributes once the group exists. createGroup caches the attributes
 * under the expected group id and sends the create command. When onHandlerCreateSuccess is then
 * called for that channel, it takes the entry out of the cache and, unless the group is already
 * marked, sends it as a post-106 room message. onHandlerSendMemberAttributeSuccess marks the group
 * via setMemberAttribute. The settings, create and join calls return early when
 * CrossServiceChatHelper.isSupport() is false.
 */
package com.dalrolio.chatservice.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.RoomGroupCmd;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.util.CrossServiceChatHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CrossServiceChatManager {
    private static final String TAG = "CrossServiceChatManager";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CrossServiceChatManager sInstance;

    /**
     * 群名称和成员附带的多语言属性参数映射缓存 Key:GroupId Value:AttributeValue
     */
    private final ConcurrentHashMap<String, String> sAttributeCache = new ConcurrentHashMap<>();

    private CrossServiceChatManager() {
    }

    public static CrossServiceChatManager getInstance() {
        if (sInstance == null) {
            synchronized (CrossServiceChatManager.class) {
                if (sInstance == null) {
                    sInstance = new CrossServiceChatManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 跳转跨服聊天联盟配置界面
     *
     * @param activity   Activity
     * @param allianceId 联盟ID
     */
    public static void showCrossServiceSetting(Activity activity, String allianceId) {
        Log.d(TAG, "showCrossServiceSetting allianceId:" + allianceId);
        try {
            if (!CrossServiceChatHelper.isSupport()) {
                Log.d(TAG, "Cross service switch is disable");
                return;
            }
            // The native call runs even when activity is null or finishing; only showing the game
            // activity depends on it.
            ECGNativeJniAdapter.showCrossServiceSetting(allianceId);
            if (activity != null && !activity.isFinishing()) {
                ChatServiceController.showGameActivity(activity);
            }
        } catch (Exception e) {
            Log.e(TAG, "showCrossServiceSetting", e);
        }
    }

    /**
     * 创建跨服聊天群组
     *
     * @param allianceId 联盟ID
     * @param membersUid 联盟成员UID集合
     * @param attributes 群名称和成员的多语言属性
     */
    public void createGroup(String allianceId, String membersUid, String attributes) {
        try {
            if (!CrossServiceChatHelper.isSupport()) {
                Log.d(TAG, "Cross service switch is disable");
                return;
            }
            // Blank ids or attributes throw into this method's own catch, so the caller sees only
            // a log line and no command is sent.
            if (TextUtils.isEmpty(allianceId) || TextUtils.isEmpty(membersUid)) {
                throw new IllegalArgumentException("Alliance or member id is null!!!");
            }
            if (TextUtils.isEmpty(attributes)) {
                throw new IllegalArgumentException("User attribute is null!!!");
            }

            // The current user feeds both the group name and the cache key, so without a uid
            // nothing is cached or sent.
            UserInfo userInfo = UserManager.getInstance().getCurrentUser();
            if (userInfo == null || TextUtils.isEmpty(userInfo.uid)) {
                throw new IllegalArgumentException("Current user is null!!!");
            }

            Log.d(TAG, "createCrossServiceGroup allianceId:" + allianceId + ", membersUid:" + membersUid + ", attribute:" + attributes);
            String groupName = CrossServiceChatHelper.getCrossServiceGroupName(userInfo);
            // Cached before the create command is sent: the server's answer, on the socket's
            // thread, may come before this method returns. The key must equal the channelID later
            // passed to onHandlerCreateSuccess, or the attributes are never sent.
            String cacheKey = CrossServiceChatHelper.getCrossServiceGroupId(allianceId, userInfo.uid);
            sAttributeCache.put(cacheKey, attributes);
            WebSocketManager.getInstance().sendCommand(RoomGroupCmd.ROOMGROUP_CREATE.cmd,
                    "name", groupName,
                    "allianceId", allianceId,
                    "members", membersUid);
        } catch (Exception e) {
            Log.e(TAG, "createCrossServiceGroup", e);
        }
    }

    /**
     * 加入跨服群聊
     *
     * @param allianceId 加入联盟成员所属的联盟ID
     * @param memberUid  联盟成员用户ID
     */
    public void joinGroup(String allianceId, String memberUid) {
        try {
            if (!CrossServiceChatHelper.isSupport()) {
                Log.d(TAG, "Cross service switch is disable");
                return;
            }
            if (TextUtils.isEmpty(allianceId) || TextUtils.isEmpty(memberUid)) {
                throw new IllegalArgumentException("Alliance or member id is null!!!");
            }

            Log.d(TAG, "joinCrossServiceGroup allianceId:" + allianceId + ", memberUid:" + memberUid);
            // The group id is built from the alliance and the given member's uid, the same way
            // createGroup builds it from the creator's uid, and the current user is sent as the
            // member to add.
            String currentUid = UserManager.getInstance().getCurrentUserId();
            String groupId = CrossServiceChatHelper.getCrossServiceGroupId(allianceId, memberUid);
            WebSocketManager.getInstance().sendCommand(RoomGroupCmd.ROOMGROUP_INVITE.cmd, "roomId", groupId,
                    "members", currentUid);
        } catch (Exception e) {
            Log.e(TAG, "joinCrossServiceGroup", e);
        }
    }

    /**
     * 在创建群组成功后，检查是否需要发送群组名的多语言属性。
     */
    public void onHandlerCreateSuccess(ChatChannel channel) {
        Log.d(TAG, "onHandlerCreateSuccess");
        // Create results for channels that are not cross-server groups are ignored.
        if (channel == null || !CrossServiceChatHelper.isCrossServiceGroup(channel)) {
            return;
        }

        // The entry is removed whether or not it is sent. If hasMemberAttribute already holds for
        // the channel, the cached text is simply dropped.
        if (sAttributeCache.containsKey(channel.channelID)) {
            String attribute = sAttributeCache.remove(channel.channelID);
            if (!CrossServiceChatHelper.hasMemberAttribute(channel.channelID)) {
                sendMemberAttributes(channel.channelID, attribute);
            }
        } else {
            Log.d(TAG, "Not found cross service group cache!!!");
        }
    }

    /**
     * 发送群组名和成员标记的多语言属性
     */
    private void sendMemberAttributes(String channelId, String attribute) {
        // The message time comes from TimeManager.getCurrentTime. A send failure is only logged,
        // and the group stays unmarked until onHandlerSendMemberAttributeSuccess runs.
        try {
            JSONObject msgObject = new JSONObject();
            msgObject.put("data", attribute);
            msgObject.put("post", 106);

            int sendLocalTime = TimeManager.getInstance().getCurrentTime();
            WebSocketManager.getInstance().sendRoomMessage(channelId, "msg", sendLocalTime, msgObject);
        } catch (Exception e) {
            Log.e(TAG, "sendMemberAttributes", e);
        }
    }

    /**
     * 在发送群组名和成员标记多语言属性成功后，将群组标记为已发送成员属性。
     */
    public void onHandlerSendMemberAttributeSuccess(ChatChannel channel, MsgItem msgItem) {
        Log.d(TAG, "onHandlerSendMemberAttributeSuccess");
        if (channel == null || msgItem == null) {
            return;
        }

        try {
            // Only a member-attribute message in a cross-server group sets the flag; other
            // messages return here.
            if (!msgItem.isMemberAttributeMsg() || !CrossServiceChatHelper.isCrossServiceGroup(channel)) {
                return;
            }
            CrossServiceChatHelper.setMemberAttribute(channel.channelID, true);
        } catch (Exception e) {
            Log.e(TAG, "onHandlerSendMemberAttributeSuccess", e);
        }
    }
}
