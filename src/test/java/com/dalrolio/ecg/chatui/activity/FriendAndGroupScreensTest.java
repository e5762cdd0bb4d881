package com.dalrolio.ecg.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.PlayerClient;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.CustomListItem;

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
 * The friend and group screens, reached from the main list's custom tab as the game opens it:
 * friends, shielded users, the group list, single-chat info with the friend picker making a group,
 * and the group's info screen managing it over the chat socket.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendAndGroupScreensTest {

    private final List<PlayerClient> players = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (PlayerClient player : players) {
            player.closeBlocking();
        }
        WebSocketManager.getInstance().disconnect();
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", false);
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", false);
        ChatTestEnv.http.setSwitch("cs_custom_room_socket", false);
        UserManager.getInstance().getFriendMember().clear();
        UserManager.getInstance().getBlockList().clear();
    }

    /** The game with the new chat screens on, its friends and the main list open on the custom tab. */
    private ChatMainActivity openMainList() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", true);
        ChatTestEnv.http.setSwitch("cs_custom_room_socket", true);
        Activity game = ChatTestEnv.startChat();
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        // the game's friend list
        UserManager.getInstance().getFriendMember().put("f2", new UserInfo("f2", "Bob", "", 0));
        UserManager.getInstance().getFriendMember().put("f6", new UserInfo("f6", "Carol", "", 0));
        ChatUIManager.getInstance().showChatActivity(game, 999);
        return Robolectric.buildActivity(ChatMainActivity.class, next(game, ChatMainActivity.class)).setup().get();
    }

    private static int position(RecyclerView list, Class<?> type, String title) {
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            CharSequence rowTitle = row instanceof IConversationView ? ((IConversationView) row).getTitle()
                    : row instanceof IFriendView ? ((IFriendView<?>) row).getTitle() : null;
            if ((type == null || type == row.getClass()) && (title == null || title.equals(String.valueOf(rowTitle)))) {
                return i;
            }
        }
        return -1;
    }

    /** The row's view at that position, laid out. */
    private static View row(RecyclerView list, int position) {
        assertTrue(position >= 0);
        ShadowLooper.idleMainLooper();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void friendsScreenOpensAFriendsChatTheGroupsAndTheShieldedUsers() throws Exception {
        ChatMainActivity main = openMainList();
        // a player the game has shielded
        UserManager.getInstance().putUser(new JSONObject().put("uid", "f5").put("userName", "Eve"));
        UserManager.getInstance().getBlockList().add("f5");
        RecyclerView custom = main.findViewById(R.id.ecg_chatui_custom_list);
        ChatTestEnv.await(() -> position(custom, CustomListItem.FriendItem.class, null) >= 0);

        row(custom, position(custom, CustomListItem.FriendItem.class, null)).performClick();
        ChatFriendActivity friends = Robolectric.buildActivity(ChatFriendActivity.class, next(main, ChatFriendActivity.class)).setup().get();
        RecyclerView list = friends.findViewById(R.id.ecg_chatui_friend_list);
        ChatTestEnv.await(() -> position(list, null, "Bob") >= 0 && position(list, null, "Carol") >= 0);

        row(list, position(list, null, "Bob")).performClick();
        Intent chat = next(friends, ChatActivity.class);
        assertEquals("standalone@f2", chat.getStringExtra("conversation_id"));
        assertEquals(3, chat.getIntExtra("conversation_type", -1));

        row(list, 0).performClick();
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, next(friends, GroupListActivity.class)).setup().get();
        assertNotNull(groups.findViewById(R.id.ecg_chatui_new_friend_list));

        row(list, 1).performClick();
        ShieldFriendActivity shielded = Robolectric.buildActivity(ShieldFriendActivity.class, next(friends, ShieldFriendActivity.class)).setup().get();
        RecyclerView shieldList = shielded.findViewById(R.id.ecg_chatui_shield_friend_list);
        ChatTestEnv.await(() -> position(shieldList, null, "Eve") >= 0);
        row(shieldList, position(shieldList, null, "Eve")).findViewById(R.id.ecg_chatui_friends_item_button).performClick();
        NativeGame.awaitGLThread();
        assertEquals("f5", NativeGame.lastCall("unShieldPlayer")[0]);
    }
}
