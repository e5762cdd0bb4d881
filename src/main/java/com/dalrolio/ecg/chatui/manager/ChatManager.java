/*
 * Static registry for the conversation, friend and group API implementations. init creates fresh
 * instances, hands each one to its manager singleton, stores it by interface simple name, then
 * registers the red package listener and the skin. initApi and destroyApi start and stop every
 * stored instance, tracked by two flags whose combination "inited and not destroyed" means
 * running. recoverApi rebuilds a single instance and starts it only while running.
 */
package com.dalrolio.ecg.chatui.manager;

import android.content.Context;
import android.util.ArrayMap;

import com.dalrolio.chatservice.chatui.handler.HandlerManager;
import com.dalrolio.chatservice.chatui.listener.RedPackageWrapper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.data.api.BaseApi;
import com.dalrolio.ecg.chatui.data.api.ConversationApi;
import com.dalrolio.ecg.chatui.data.api.FriendApi;
import com.dalrolio.ecg.chatui.data.api.GroupApi;
import com.dalrolio.ecg.chatui.data.api.impl.ConversationApiImpl;
import com.dalrolio.ecg.chatui.data.api.impl.FriendApiImpl;
import com.dalrolio.ecg.chatui.data.api.impl.GroupApiImpl;
import com.dalrolio.ecg.chatui.handler.RedPackageHandlerImpl;
import com.dalrolio.ecg.chatui.skin.SkinManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatManager {

    private static final String TAG = "ChatManager";

    private static Context sContext;
    /**
     * Keys are "ConversationApi", "FriendApi" and "GroupApi", taken from getSimpleName. recoverApi
     * matches the same literal strings, so renaming an interface breaks recovery.
     */
    private static Map<String, BaseApi> sApis = new ArrayMap<>();
    private static AtomicBoolean apiInited = new AtomicBoolean(false);
    private static AtomicBoolean apiDestoryed = new AtomicBoolean(false);

    /**
     * Instances stay in the map after destroy. Setting the destroyed flag lets the next initApi
     * run init on them again.
     */
    public static void destroyApi() {
        SDKLog.d(TAG, "destroyApi");
        for (Map.Entry<String, BaseApi> entry : sApis.entrySet()) {
            entry.getValue().destroy();
        }
        apiDestoryed.set(true);
    }

    /**
     * Recovery happens only for a key that is present with a null value. An unknown key simply
     * returns null.
     */
    public static BaseApi getApi(String key) {
        if (sApis.containsKey(key) && sApis.get(key) == null) {
            recoverApi(key);
        }
        return sApis.get(key);
    }

    public static String getAppId() {
        return WebSocketManager.getAppId();
    }

    /**
     * 返回全局的Context
     *
     * @return
     */
    public static Context getContext() {
        return sContext;
    }


    public static String getUid() {
        return UserManager.getInstance().getCurrentUserId();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        SDKLog.d(TAG, "init");
        // Keeps the application context so that no Activity is held statically.
        sContext = context.getApplicationContext();
        // A second start (the game starts the chat again) drops the services of the first.
        destroyApi();

        // Each implementation is handed to its manager before it is stored, so the managers and
        // the registry share one instance per API.
        ConversationApiImpl conversationApi = new ConversationApiImpl();
        ConversationManager.getInstance().setApi(conversationApi);
        FriendApiImpl friendApi = new FriendApiImpl();
        FriendManager.getInstance().setApi(friendApi);
        GroupApiImpl groupApi = new GroupApiImpl();
        GroupManager.getInstance().setApi(groupApi);
        sApis.put(ConversationApi.class.getSimpleName(), conversationApi);
        sApis.put(FriendApi.class.getSimpleName(), friendApi);
        sApis.put(GroupApi.class.getSimpleName(), groupApi);
        initRedPackageProxy();

        SkinManager.init(getContext());

        SDKLog.d(TAG, "init finish");
    }


    public static void initApi() {
        SDKLog.d(TAG, "initApi");
        // Already on: the game's switch and each switch update turn it on again.
        if (apiInited.get() && !apiDestoryed.get()) return;
        for (Map.Entry<String, BaseApi> entry : sApis.entrySet()) {
            entry.getValue().init();
        }
        apiInited.set(true);
        apiDestoryed.set(false);
    }

    private static void initRedPackageProxy() {
        // Removing before registering means a repeated init leaves one registration rather than
        // adding another.
        RedPackageWrapper.getInstance().removeListener(RedPackageProxyManager.getInstance());
        RedPackageWrapper.getInstance().registerListener(RedPackageProxyManager.getInstance());
        HandlerManager.getInstance().setRedPackageHandler(new RedPackageHandlerImpl());
    }


    /**
     * Replaces the entry under key, rewires the matching manager to the new instance, and calls
     * init only while the APIs are running.
     */
    public static void recoverApi(String key) {
        if (sApis.containsKey(key)) {
            sApis.remove(key);
        }
        BaseApi api = null;
        switch (key) {
            case "FriendApi":
                api = new FriendApiImpl();
                FriendManager.getInstance().setApi((FriendApi) api);
                break;
            case "GroupApi":
                api = new GroupApiImpl();
                GroupManager.getInstance().setApi((GroupApi) api);
                break;
            case "ConversationApi":
                api = new ConversationApiImpl();
                ConversationManager.getInstance().setApi((ConversationApi) api);
                break;
        }

        if (apiInited.get() && !apiDestoryed.get()) {
            api.init();
        }
        sApis.put(key, api);
    }
}
