/*
 * Keeps an in-memory cache of chat users, keyed by user id, in a ConcurrentHashMap owned by a
 * lazily created singleton. The static addChatUser overloads build a ChatUser from a JSON object,
 * a JSON string, an id and a name, or an id plus JSON, and pass it to the instance addChatUser.
 * That method keeps whichever copy of a user has the later update time. Lookups return the cached
 * user or its name, or null when the user is absent.
 */
package com.dalrolio.chatservice.chatui.mamager;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.model.ChatUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ChatUserManager {

    private static final String TAG = "ChatUserManager";

    private Map<String, ChatUser> mUserCache;

    private ChatUserManager(){
        mUserCache = new ConcurrentHashMap<>();
    }

    private static class Instance{
        public static final ChatUserManager instance = new ChatUserManager();
    }

    public static ChatUserManager getInstance(){
        return ChatUserManager.Instance.instance;
    }

    /**
     * Users that are null or have an empty id are dropped without notice. A cached entry is
     * replaced only by a strictly later update time. For example, with 100 cached, an incoming 100
     * keeps the old entry while 101 replaces it.
     */
    public void addChatUser(ChatUser user){
        if (null == user || TextUtils.isEmpty(user.getUserId())){
            return;
        }
        if (mUserCache.containsKey(user.getUserId())) {
            if (mUserCache.get(user.getUserId()).getUpdateTime() < user.getUpdateTime()){
                mUserCache.put(user.getUserId(), user);
            } else {
                SDKLog.d(TAG, "add not valid user.");
            }
        } else {
            mUserCache.put(user.getUserId(), user);
        }
    }

    /**
     * Parse failures are only logged; the cache is left unchanged.
     */
    public static void addChatUser(JSONObject jUser){
        if (null == jUser){
            return;
        }
        ChatUser user = ChatUser.parse(jUser);
        if(null != user) {
            getInstance().addChatUser(user);
        } else {
            SDKLog.d(TAG, "add user failed.");
        }
    }

    public static void addChatUser(String strUser){
        if (TextUtils.isEmpty(strUser)){
            return;
        }
        ChatUser user = ChatUser.parse(strUser);
        if(null != user) {
            getInstance().addChatUser(user);
        } else {
            SDKLog.d(TAG, "add user failed.");
        }
    }

    /**
     * Both the id and the name must be non-empty, otherwise the call is silently ignored.
     */
    public static void addChatUser(String _userId, String _userName){
        if (TextUtils.isEmpty(_userId) || TextUtils.isEmpty(_userName)){
            return;
        }
        ChatUser user = new ChatUser(_userId, _userName);
        getInstance().addChatUser(user);
    }

    /**
     * Only the id is checked here; jUser is passed to ChatUser.parse as is.
     */
    public static void addChatUser(String _userId, JSONObject jUser){
        if (TextUtils.isEmpty(_userId)){
            return;
        }
        ChatUser user = ChatUser.parse(_userId, jUser);
        if (null != user) {
            getInstance().addChatUser(user);
        } else {
            SDKLog.d(TAG, "add user failed.");
        }
    }

    /**
     * The empty-id guard matters because a ConcurrentHashMap get throws on a null key; here null
     * is returned instead.
     */
    public ChatUser getChatUser(String _userId){
        if (TextUtils.isEmpty(_userId)){
            return null;
        }
        return mUserCache.get(_userId);
    }

    /**
     * Returns null when the user is not cached, and also whenever the cached user's own name is
     * null.
     */
    public String getChatUserName(String _userId){
        String name = null;
        ChatUser chatUser = getChatUser(_userId);
        if (null != chatUser) {
            name = chatUser.getUserName();
        }
        return name;
    }

}
