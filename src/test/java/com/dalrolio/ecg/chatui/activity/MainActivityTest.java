/*
 * Checks that MainActivity opens from an Intent that names it, and that its conversation tab,
 * friends tab and group making work. The test turns the chat-UI switches on, starts the chat
 * against the test servers, and logs in a second player, m2, who writes to the player u1. It then
 * builds MainActivity from an explicit Intent. It follows the unread chat, the friends list, and
 * the add flow, which goes through the friend picker to a roomgroup.create request and a started
 * ChatActivity. stop undoes the switches, the client, the connection, the new channels and the
 * friend list, so that later tests start clean.
 */
package com.dalrolio.ecg.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.PlayerClient;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen of the other UI generation: nothing in the program starts it, but it is declared
 * and opens when an Intent names it, with its conversation and friend tabs and its group making.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Channels that exist just after the chat starts. stop passes this list to
     * deleteChatsMadeSince, so only channels the test created are removed.
     */
    private final List<ChatChannel> channelsBefore = new ArrayList<>();
    /**
     * Socket client of the second player. It stays null if the test fails before login, which is
     * why stop checks it.
     */
    private PlayerClient mirko;

    @After
    public void stop() throws Exception {
        if (mirko != null) {
            mirko.closeBlocking();
        }
        WebSocketManager.getInstance().disconnect();
        ChatTestEnv.deleteChatsMadeSince(channelsBefore);
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", false);
        // These are the same four keys the test turns on, now turned back off.
        for (String key : new String[]{"chat_ui_android_v1", "cs_custom_room_socket", "ecg_chat_show_address_book",
                "ecg_chat_create_group_enable"}) {
            ChatTestEnv.http.setSwitch(key, false);
        }
        // The friend list lives in the UserManager singleton and is filled from the game's
        // friends, so it must be cleared or it carries into other tests.
        UserManager.getInstance().getFriendMember().clear();
    }

    /**
     * Scans the adapter's data in order and returns the index of the first row whose title equals
     * title, or -1. Every row is assumed to be either a conversation view or a friend view.
     */
    private static int position(RecyclerView list, String title) {
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            // String.valueOf turns a null title into "null", so the comparison below never throws.
            CharSequence rowTitle = row instanceof IConversationView ? ((IConversationView) row).getTitle()
                    : ((IFriendView<?>) row).getTitle();
            if (title.equals(String.valueOf(rowTitle))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void homeScreenOpensByIntentWithItsTabsAndMakesAGroup() throws Exception {
        ChatTestEnv.servers();
        // The switches are set before startChat, so they are already on when the chat starts.
        for (String key : new String[]{"chat_ui_android_v1", "cs_custom_room_socket", "ecg_chat_show_address_book",
                "ecg_chat_create_group_enable"}) {
            ChatTestEnv.http.setSwitch(key, true);
        }
        Activity game = ChatTestEnv.startChat();
        // The snapshot comes after startChat, so channels made during startup are kept by stop.
        channelsBefore.addAll(ChannelManager.getInstance().getAllMessageChannel());
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        // the game's friends, sent as the chat opens
        NativeGame.set("friends", "[{\"uid\":\"m2\",\"userName\":\"Mirko\"}]");
        ServiceInterface.showChatActivity(game, 999, false);
        // Waits until the game's GL thread has run the work that opening the chat queued.
        NativeGame.awaitGLThread();
        // m2 writes to u1, which creates the unread conversation the list must show.
        mirko = PlayerClient.login(ChatTestEnv.socket.url(), "m2", "Mirko");
        mirko.send("chat.user", new JSONObject().put("uid", "u1").put("msg", "are you there?"));

        // declared, and opened by an Intent that names it
        ActivityInfo declared = game.getPackageManager().getActivityInfo(
                new android.content.ComponentName(game, MainActivity.class), 0);
        assertNotNull(declared);
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(game, MainActivity.class)).setup().get();

        // the conversation tab: the fixed conversations, then Mirko's unread chat, counted on the tab
        RecyclerView conversations = home.findViewById(R.id.ecg_chatui_messages_list);
        ChatTestEnv.await(() -> position(conversations, "Mirko") >= 0);
        // Waiting for the row and then requiring an index above 0 proves that other conversations
        // sit above the new chat.
        assertTrue(position(conversations, "Mirko") > 0);
        View unread = home.findViewById(R.id.ecg_chatui_messages_unread_indicate_container);
        ChatTestEnv.await(() -> unread.getVisibility() == View.VISIBLE);

        // the friends tab lists the game's friends
        home.findViewById(R.id.ecg_chatui_friends).performClick();
        // Runs the work the tab click posted before the friends list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView friends = home.findViewById(R.id.ecg_chatui_friend_list);
        ChatTestEnv.await(() -> friends.isShown() && position(friends, "Mirko") >= 0);
        // The add button is hidden on the friends tab. It shows again on the conversation tab,
        // where it is clicked below.
        assertEquals(View.GONE, home.findViewById(R.id.ecg_chatui_actionbar_add).getVisibility());

        // back on the conversation tab, add picks friends and the group made opens its chat
        home.findViewById(R.id.ecg_chatui_messages).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.ecg_chatui_actionbar_add).performClick();
        // The picker is started for a result. receiveResult hands back the chosen uid under
        // EXTRA_RESULT, as if the player had picked m2.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(FriedChoiceActivity.class.getName(), pick.getComponent().getClassName());
        Intent chosen = new Intent().putStringArrayListExtra(FriedChoiceActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList("m2")));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, chosen);
        // The chosen friend and the player are joined as "m2,u1" in the members field of the
        // create request.
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("roomgroup.create").stream()
                .anyMatch(p -> "m2,u1".equals(p.optString("members"))));
        ChatTestEnv.await(() -> {
            // peek leaves the start in the queue, so getNextStartedActivity below still reads the
            // same Intent.
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The default of -1 makes a missing conversation_type extra fail the check.
        assertEquals(4, shadowOf(home).getNextStartedActivity().getIntExtra("conversation_type", -1));
    }
}
