/*
 * ChatUI entry point: its constructor initializes ChatManager, and enabling or disabling the UI
 * starts or stops the APIs. showChatActivity turns a channel type into a conversation type. It
 * then opens either the main list or a specific chat, consulting a feature switch, the
 * conversation remembered by ChatListUIManager and a channel lookup for the conversation id. Every
 * navigation helper skips a null or finishing activity, and any exception during routing is logged
 * and swallowed.
 */
package com.dalrolio.ecg.chatui.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.listener.ChatUI;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.view.MsgListActivity;
import com.dalrolio.ecg.chatui.activity.ChatActivity;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.data.model.ConversationType;

public class ChatUIImpl implements ChatUI {

    private static final String TAG = "ChatUIImpl";

    private Context mContext;
    private static final boolean DEBUG = true;


    public ChatUIImpl(Context context) {
        mContext = context;
        ChatManager.init(context);
    }

    @Override
    public void chatUIDisable() {
        ChatManager.destroyApi();
    }

    @Override
    public void chatUIEnable() {
        ChatManager.initApi();
    }

    /**
     * Channel types 2, 3 and 11 are looked up by the current mail's opponent uid, and an empty uid
     * yields null. Every other type is looked up by type alone.
     */
    private ChatChannel getChatChannel(int channelType) {
        if (2 == channelType || 3 == channelType || 11 == channelType) {
            String uid = UserManager.getInstance().getCurrentMail().opponentUid;
            if(TextUtils.isEmpty(uid)){
                return null;
            }
            return ChannelManager.getInstance().getChannel(channelType, uid);
        } else {
            return ChannelManager.getInstance().getChannel(channelType);
        }
    }

    /**
     * Types 10 and 8 use fixed ids without a lookup. Otherwise the id comes from the channel, or
     * is null when there is none.
     */
    private String getConversationId(int channelType) {
        //国家系统
        if (10 == channelType) {
            return "country_system_conversation_id";
        } else if (8 == channelType) {
            return "alliance_system_conversation_id";
        } else {
            ChatChannel chatChannel = getChatChannel(channelType);
            return chatChannel == null ? null : chatChannel.channelID;
        }
    }

    /**
     * These conversation types open the main list instead of a single chat.
     */
    private boolean isChatMainActivity(int conversationType) {
        return conversationType == 1
                || conversationType == 2
                || conversationType == 8
                || conversationType == 999
                || conversationType == 10;
    }

    private void showChatActivity(Activity activity, String conversationId, int conversationType, int flagFrom) {
        SDKLog.d(TAG, "showChatActivity conversationId:" + conversationId + ", conversationType:" + conversationType);
        if (activity != null && activity.isFinishing() == false) {
            ChatActivity.showActivity(activity, conversationId, conversationType, flagFrom);
        }
    }

    private void showChatMainActivity(Activity activity, int conversationType) {
        SDKLog.d(TAG, "showChatMainActivity conversationType:" + conversationType);
        if (activity != null && activity.isFinishing() == false) {
            ChatMainActivity.showActivity(activity, conversationType);
        }
    }

    @Override
    public void showChatActivity(Activity activity, int channelType) {
        try {
            int wrapConversationType = ConversationType.wrapConversationType(channelType);
            SDKLog.d(TAG, "showChatActivity channelType:" + channelType + ", conversationType:" + wrapConversationType);
            //& 直接进入聊天界面
            if (SwitchManager.isEnable("launch_group_chat_from_room")) {
                if (999 == wrapConversationType) {
                    if (ChatListUIManager.getInstance().isCreateSenesGroup()) {
                        showChatActivity(activity, ChatListUIManager.getInstance().getCurrentConversationId(),
                                ChatListUIManager.getInstance().getCurrentConversationType(),
                                ChatListUIManager.getInstance().getFlagFrom());
                        return;
                    }
                }
            }
            //& 兼容以前的没有指定的情况
            if (wrapConversationType == -1) {
                // The replacement happens before clearAll, so with nothing remembered, -1 becomes
                // type 1 and routes to the main list.
                wrapConversationType = ChatListUIManager.getInstance().getCurrentConversationType();
            }
            //& 1. 从领域点击返回到emailListActivity的做法
            if (activity instanceof MsgListActivity) {
                // Arriving from the mail list forgets the remembered conversation and all anchors,
                // so the branch below falls through to the channel lookup.
                ChatListUIManager.getInstance().clearAll();
            }
            //& 2. 从mainActivity到列表页面
            if (isChatMainActivity(wrapConversationType)) {
                showChatMainActivity(activity, wrapConversationType);
            }
            //& 3. 群组/单聊列表页面
            else {
                // A remembered conversation of the same type is reopened with its original origin
                // flag.
                if (ChatListUIManager.getInstance().isCurrentConversation(wrapConversationType)) {
                    showChatActivity(activity, ChatListUIManager.getInstance().getCurrentConversationId(),
                            ChatListUIManager.getInstance().getCurrentConversationType(),
                            ChatListUIManager.getInstance().getFlagFrom());
                } else {
                    String conversationId = getConversationId(channelType);
                    // Without a conversation id, the main list opens for that type.
                    if (TextUtils.isEmpty(conversationId)) { //返回主界面
                        showChatMainActivity(activity, wrapConversationType);
                    } else {
                        // Origin -1 matches no list screen in
                        // ChatActivityManager.onChatActivityBack.
                        showChatActivity(activity, conversationId, wrapConversationType, -1);
                    }
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "showChatActivity", e);
        }

    }
}
