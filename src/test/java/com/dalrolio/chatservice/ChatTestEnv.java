/*
 * Shared setup for the chat tests. It starts the HTTP and websocket servers once per JVM and sets
 * up the native game bridge with a player. It then resets the connection and current user, builds
 * an activity and calls initSwitch. It waits until the client has logged in and joined the
 * player's country and alliance rooms. Other helpers run the main looper while polling, lay out
 * list rows, check the next started screen, and delete channels a test created.
 */
package com.dalrolio.chatservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.hcg.server.chat.ChatHttpServer;
import com.hcg.server.chat.ChatSocketServer;

import org.cocos2dx.lib.NativeGame;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The chat servers' stand-ins (started once: the gateway list is read once per run) and a game
 * whose player is "u1" on server 12 in alliance "a1", started through the game's initSwitch.
 */
public final class ChatTestEnv {

    /**
     * Static so all test classes share one pair; a null http means the servers have not been
     * started yet.
     */
    public static ChatHttpServer http;
    public static ChatSocketServer socket;

    private ChatTestEnv() {
    }

    /**
     * Synchronized together with the null check, so that concurrent callers start the servers only
     * once.
     */
    public static synchronized void servers() throws Exception {
        if (http == null) {
            http = new ChatHttpServer();
            http.start();
            socket = new ChatSocketServer();
            // The socket server must be listening before its URL is handed to the HTTP server as
            // the gateway list.
            socket.startAndWait();
            http.setWebSocketUrls(socket.url());
            // an answer without any switch counts as a failed query
            http.setSwitch("ecg_game_diable_idle", true);
        }
    }

    /** The game as it starts the chat: its activity, its settings, then initSwitch. */
    public static Activity startChat() throws Exception {
        servers();
        // Resetting before start drops values that an earlier test set on the native side.
        NativeGame.reset();
        NativeGame.start();
        NativeGame.set("getChatConfigUrls", http.baseUrl());
        NativeGame.set("getUserInfoArray:0", new Object[]{"u1", "Alice", 12, "en", "a1", "ALC"});
        // Dropping the previous connection and current user means each start performs a fresh
        // login.
        WebSocketManager.getInstance().disconnect();
        UserManager.getInstance().setCurrentUser(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UIManager.init(activity);
        ChatServiceController.hostActivity = activity;
        HashMap<String, String> nativeSwitches = new HashMap<>();
        nativeSwitches.put("chat_google_to_ali", "true");
        ECGNaviteAdapter.initSwitch(nativeSwitches);
        // The logged-in state alone is not enough, since room joins follow it; the rooms are
        // country_12 and alliance_a1, from server 12 and alliance a1.
        await(() -> WebSocketManager.getInstance().getState() == WebSocketManager.STATE_LOGGED_IN
                && socket.roomsOf("u1").contains("country_12") && socket.roomsOf("u1").contains("alliance_a1"));
        return activity;
    }

    /** Waits up to thirty seconds (a loaded machine is slow) for the condition, running the main looper meanwhile. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        // Boolean.TRUE.equals treats a null result as not yet reached.
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            // Idling the main looper runs callbacks the client posted there, which the condition
            // may depend on.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A final idle runs work posted by the step that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** The row's view at that position of the list, laid out. */
    public static View row(RecyclerView list, int position) {
        assertTrue(position >= 0);
        ShadowLooper.idleMainLooper();
        // Scrolling first brings a distant position into the laid-out range, so it has a view
        // holder.
        list.scrollToPosition(position);
        // An explicit 480 by 800 measure and layout is done here so the list binds its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The Intent of the screen that from started next, which must be the given screen. */
    public static Intent next(Activity from, Class<?> screen) {
        // The shadow hands out started intents one at a time, so each call checks the next screen
        // in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The player leaves any camp, sect force and battle, so the main chat's custom tab is its last tab. */
    public static void leaveCampSectForceAndBattle() {
        ECGNaviteAdapter.handleCampIdChange("");
        ECGNaviteAdapter.setSectForceInfo("", 0);
        ECGNaviteAdapter.accessBattlefieldChatServer(0, 0, 0, "");
    }

    /** Deletes the chats and groups made since before was taken, as the other chat tests count theirs. */
    public static void deleteChatsMadeSince(List<ChatChannel> before) {
        for (ChatChannel channel : ChannelManager.getInstance().getAllMessageChannel()) {
            // Channels are matched with contains, so the before snapshot must hold the same
            // channel objects or equal ones.
            if (!before.contains(channel)) {
                ChannelManager.getInstance().deleteChannel(channel);
            }
        }
    }
}
