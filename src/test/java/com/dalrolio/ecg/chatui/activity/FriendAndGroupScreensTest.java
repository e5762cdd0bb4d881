/*
 * Robolectric tests that walk the chat UI's friend and group screens the way a player would,
 * against the test chat server in ChatTestEnv and the game calls recorded by NativeGame. Each test
 * starts with openMainList, logs in other players with PlayerClient so their messages give the
 * main list rows, then clicks rows found by position. Each next screen is built from the intent
 * the click started, taken with ChatTestEnv.next or, for screens started for a result, from the
 * shadow activity. Assertions read the arguments of recorded game calls and the packets the socket
 * received. The players and channelsBefore lists hold per-test state that stop undoes after every
 * test.
 */
package com.dalrolio.ecg.chatui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import com.dalrolio.ecg.chatui.manager.MessageManager;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.viewmodel.IGroupView;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.BaseFriendItem;
import com.dalrolio.ecg.chatui.widget.SearchView;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.CustomListItem;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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

    /**
     * Players logged in during a test. stop closes each one, so none keeps a socket open into the
     * next test.
     */
    private final List<PlayerClient> players = new ArrayList<>();
    /**
     * Snapshot of the channels that existed before the test's own chats. stop passes it to
     * deleteChatsMadeSince, so only chats the test created are deleted.
     */
    private final List<ChatChannel> channelsBefore = new ArrayList<>();

    /**
     * Undoes everything openMainList and the tests turn on. It closes the player sockets before
     * dropping the app's own socket, turns the settings and server switches back off, and empties
     * UserManager's friend and block lists so one test's friends never show up in the next. It
     * also blanks the mail info that singleChatInfoMakesAGroupThatItsInfoScreenManages sets.
     */
    @After
    public void stop() throws Exception {
        for (PlayerClient player : players) {
            player.closeBlocking();
        }
        WebSocketManager.getInstance().disconnect();
        ChatTestEnv.deleteChatsMadeSince(channelsBefore);
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", false);
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", false);
        ChatTestEnv.http.setSwitch("cs_custom_room_socket", false);
        UserManager.getInstance().getFriendMember().clear();
        UserManager.getInstance().getBlockList().clear();
        ServiceInterface.setMailInfo("", "", "", 0);
    }

    /** The game with the new chat screens on, its friends and the main list open on the custom tab. */
    private ChatMainActivity openMainList() throws Exception {
        // The servers come up and both switches are on by the time startChat runs.
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", true);
        ChatTestEnv.http.setSwitch("cs_custom_room_socket", true);
        Activity game = ChatTestEnv.startChat();
        ChatTestEnv.leaveCampSectForceAndBattle();
        // Taken after leaveCampSectForceAndBattle, so channels made by that call count as already
        // there and survive stop.
        channelsBefore.addAll(ChannelManager.getInstance().getAllMessageChannel());
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        // the game's friends and a player it has shielded, which it sends when the chat opens
        NativeGame.set("friends", "[{\"uid\":\"f2\",\"userName\":\"Fenna\"},{\"uid\":\"f6\",\"userName\":\"Cosima\"},"
                + "{\"uid\":\"f7\",\"userName\":\"Dorian\"}]");
        NativeGame.set("shieldedPlayers", "[{\"uid\":\"f5\",\"userName\":\"Elske\"}]");
        // The game opens the chat. awaitGLThread lets its queued work, including sending the
        // friends and shielded players set just above, finish before the main list activity is
        // built from the intent the game started.
        ServiceInterface.showChatActivity(game, 999, false);
        NativeGame.awaitGLThread();
        return Robolectric.buildActivity(ChatMainActivity.class, ChatTestEnv.next(game, ChatMainActivity.class)).setup().get();
    }

    /**
     * Returns the adapter index of the first row whose class is exactly type and whose title
     * equals title, or -1 if none matches. Passing null for either makes it match anything. The
     * class test uses getClass equality, so a subclass row does not match. Because a miss returns
     * -1 instead of throwing, the tests can poll it inside ChatTestEnv.await while a list is still
     * filling.
     */
    private static int position(RecyclerView list, Class<?> type, String title) {
        // Every list these tests read is backed by a BaseQuickAdapter, and getData is its row
        // list, so an index here is the position handed to ChatTestEnv.row.
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            // Rows that are none of the three view types get a null title. String.valueOf turns
            // the CharSequence title into a String so it can be compared with equals.
            CharSequence rowTitle = row instanceof IConversationView ? ((IConversationView) row).getTitle()
                    : row instanceof IFriendView ? ((IFriendView<?>) row).getTitle()
                    : row instanceof IGroupView ? ((IGroupView<?>) row).getTitle() : null;
            if ((type == null || type == row.getClass()) && (title == null || title.equals(String.valueOf(rowTitle)))) {
                return i;
            }
        }
        return -1;
    }



    /** Once the chat shows its messages, sends a reply: the game's sendMailMsg call. */
    private static Object[] reply(ChatActivity chat, String text) throws Exception {
        // Waiting for at least one message means the conversation has loaded before anything is
        // typed.
        ChatTestEnv.await(() -> ((RecyclerView) chat.findViewById(R.id.ecg_chatui_chat_list)).getAdapter().getItemCount() > 0);
        // MessageManager is a single shared instance, so its last-send time carries over from
        // earlier sends. Zeroing it makes each reply start as if nothing had been sent before.
        MessageManager.getInstance().mPreviousSendTime = 0;
        ((EditText) chat.findViewById(R.id.ecg_chatui_input_edit)).setText(text);
        chat.findViewById(R.id.ecg_chatui_input_message).performClick();
        // The argument array of the newest sendMailMsg call. The tests read index 0 as the
        // partner's name, 2 as the text and 8 as the partner's uid.
        return NativeGame.lastCall("sendMailMsg");
    }

    @Test
    public void friendsScreenOpensAFriendsChatTheGroupsAndTheShieldedUsers() throws Exception {
        ChatMainActivity main = openMainList();
        PlayerClient fenna = PlayerClient.login(ChatTestEnv.socket.url(), "f2", "Fenna");
        players.add(fenna);
        // A message from f2 to the player u1 gives the custom tab a conversation row titled Fenna.
        fenna.send("chat.user", new JSONObject().put("uid", "u1").put("msg", "see my friends row?"));
        RecyclerView custom = main.findViewById(R.id.ecg_chatui_custom_list);
        // Waits until both the friends entry row and Fenna's conversation row are listed.
        ChatTestEnv.await(() -> position(custom, CustomListItem.FriendItem.class, null) >= 0 && position(custom, null, "Fenna") >= 0);

        ChatTestEnv.row(custom, position(custom, CustomListItem.FriendItem.class, null)).performClick();
        // ChatTestEnv.next hands over the intent that the click on the friends row started.
        ChatFriendActivity friends = Robolectric.buildActivity(ChatFriendActivity.class, ChatTestEnv.next(main, ChatFriendActivity.class)).setup().get();
        RecyclerView list = friends.findViewById(R.id.ecg_chatui_friend_list);
        // Fenna and Cosima come from the friends list the game sent in openMainList.
        ChatTestEnv.await(() -> position(list, null, "Fenna") >= 0 && position(list, null, "Cosima") >= 0);

        ChatTestEnv.row(list, position(list, null, "Fenna")).performClick();
        // her single chat, with her message, where a reply goes to her
        Object[] reply = reply(Robolectric.buildActivity(ChatActivity.class, ChatTestEnv.next(friends, ChatActivity.class)).setup().get(),
                "from the friends tab");
        // The reply goes to Fenna's uid f2 with the typed text, which shows the friends list
        // opened her single chat.
        assertEquals(Arrays.asList("Fenna", "from the friends tab", "f2"), Arrays.asList(reply[0], reply[2], reply[8]));

        // Rows 0 and 1 of the friends list are the groups entry and the shielded entry, ahead of
        // the friend rows, as the screens they open show.
        ChatTestEnv.row(list, 0).performClick();
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, ChatTestEnv.next(friends, GroupListActivity.class)).setup().get();
        // Only checks that the group list screen built its list view.
        assertNotNull(groups.findViewById(R.id.ecg_chatui_new_friend_list));

        ChatTestEnv.row(list, 1).performClick();
        ShieldFriendActivity shielded = Robolectric.buildActivity(ShieldFriendActivity.class, ChatTestEnv.next(friends, ShieldFriendActivity.class)).setup().get();
        RecyclerView shieldList = shielded.findViewById(R.id.ecg_chatui_shield_friend_list);
        ChatTestEnv.await(() -> position(shieldList, null, "Elske") >= 0);
        // Elske is the player the game listed as shielded. The button on her row unshields her,
        // and awaitGLThread waits for that call to reach the game before its argument is checked.
        ChatTestEnv.row(shieldList, position(shieldList, null, "Elske")).findViewById(R.id.ecg_chatui_friends_item_button).performClick();
        NativeGame.awaitGLThread();
        assertEquals("f5", NativeGame.lastCall("unShieldPlayer")[0]);
    }

    @Test
    public void singleChatInfoMakesAGroupThatItsInfoScreenManages() throws Exception {
        ChatMainActivity main = openMainList();
        PlayerClient fenna = PlayerClient.login(ChatTestEnv.socket.url(), "f2", "Fenna");
        players.add(fenna);
        fenna.send("chat.user", new JSONObject().put("uid", "u1").put("msg", "shall we make a group?"));
        RecyclerView custom = main.findViewById(R.id.ecg_chatui_custom_list);
        ChatTestEnv.await(() -> position(custom, null, "Fenna") >= 0);

        // Fenna's chat, opened after the game's last mail was Dorian's: a reply goes to Fenna
        ServiceInterface.setMailInfo("f7", "mail9", "Dorian", 1);
        ChatTestEnv.row(custom, position(custom, null, "Fenna")).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatTestEnv.next(main, ChatActivity.class)).setup().get();
        Object[] reply = reply(chat, "yes, let's");
        assertEquals(Arrays.asList("Fenna", "yes, let's", "", "f2"), Arrays.asList(reply[0], reply[2], reply[4], reply[8]));

        // its info screen: Fenna and the add tile
        chat.findViewById(R.id.ecg_chatui_actionbar_detail).performClick();
        ChatInfoActivity info = Robolectric.buildActivity(ChatInfoActivity.class, ChatTestEnv.next(chat, ChatInfoActivity.class)).setup().get();
        RecyclerView members = info.findViewById(R.id.ecg_chatui_chat_info_member_list);
        // Two items: Fenna's tile and the add tile. The next line pins Fenna at index 0, so index
        // 1 is the add tile.
        ChatTestEnv.await(() -> members.getAdapter().getItemCount() == 2);
        assertEquals(0, position(members, null, "Fenna"));

        // the add tile opens the picker with Fenna kept; Cosima is picked
        ChatTestEnv.row(members, 1).performClick();
        // The picker is started for a result, so its intent comes from the shadow's
        // started-for-result record instead of ChatTestEnv.next.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        FriedChoiceActivity picker = Robolectric.buildActivity(FriedChoiceActivity.class, pick).setup().get();
        RecyclerView choices = picker.findViewById(R.id.ecg_chatui_friend_choice_list);
        ChatTestEnv.await(() -> position(choices, null, "Cosima") >= 0);
        // Fenna, the chat's partner, is kept at the top of the picker.
        assertEquals(0, position(choices, null, "Fenna"));
        ChatTestEnv.row(choices, position(choices, null, "Cosima")).performClick();
        picker.findViewById(R.id.ecg_chatuichat_friend_choice_button).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        // The result lists only the newly picked uid f6, without the kept Fenna.
        assertEquals(Arrays.asList("f6"), chosen.getStringArrayListExtra("extra_result"));

        // the picked friends, Fenna and the player make the group on the chat server
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, chosen);
        // The socket keeps every packet it received, so the test waits for one whose members start
        // with the picked f6 and then reads the newest create packet.
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("roomgroup.create").stream().anyMatch(p -> p.optString("members").startsWith("f6,")));
        JSONObject create = ChatTestEnv.socket.received("roomgroup.create").get(ChatTestEnv.socket.received("roomgroup.create").size() - 1);
        // Members are ordered as picked friends, then the chat partner, then the player u1.
        assertEquals(Arrays.asList("f6", "f2", "u1"), Arrays.asList(create.getString("members").split(",")));
    
        // the group, listed with the groups, opens its chat, whose info screen shows its members
        ChatTestEnv.row(custom, position(custom, CustomListItem.FriendItem.class, null)).performClick();
        ChatFriendActivity friends = Robolectric.buildActivity(ChatFriendActivity.class, ChatTestEnv.next(main, ChatFriendActivity.class)).setup().get();
        RecyclerView friendList = friends.findViewById(R.id.ecg_chatui_friend_list);
        ChatTestEnv.await(() -> friendList.getAdapter().getItemCount() > 0);
        // Row 0 is the groups entry, as in the first test.
        ChatTestEnv.row(friendList, 0).performClick();
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, ChatTestEnv.next(friends, GroupListActivity.class)).setup().get();
        RecyclerView groupList = groups.findViewById(R.id.ecg_chatui_new_friend_list);
        // The group's name is not chosen by the test. It is read back from the create packet.
        String groupName = create.getString("name");
        ChatTestEnv.await(() -> position(groupList, null, groupName) >= 0);
        ChatTestEnv.row(groupList, position(groupList, null, groupName)).performClick();
        Intent groupChatIntent = ChatTestEnv.next(groups, ChatActivity.class);
        assertEquals(4, groupChatIntent.getIntExtra("conversation_type", -1));
        // The conversation id is kept to match the roomId of every later group packet.
        String groupId = groupChatIntent.getStringExtra("conversation_id");
        ChatActivity groupChat = Robolectric.buildActivity(ChatActivity.class, groupChatIntent).setup().get();
        groupChat.findViewById(R.id.ecg_chatui_actionbar_detail).performClick();
        // The group info is started for a result, and that result is fed back to groupChat when
        // the group is quit.
        Intent groupInfoIntent = shadowOf(groupChat).getNextStartedActivityForResult().intent;
        GroupChatInfoActivity groupInfo = Robolectric.buildActivity(GroupChatInfoActivity.class, groupInfoIntent).setup().get();
        RecyclerView grid = groupInfo.findViewById(R.id.ecg_chatui_chat_group_member_list);
        // The add tile appears once the member grid is built, so Cosima and Fenna are checked
        // after it.
        ChatTestEnv.await(() -> position(grid, BaseFriendItem.AddMemberItem.class, null) >= 0);
        assertTrue(position(grid, null, "Cosima") >= 0);
        assertTrue(position(grid, null, "Fenna") >= 0);

        // a players' group has no settings (the alliance push switch is the alliance group's)
        assertEquals(View.GONE, groupInfo.findViewById(R.id.ecg_chatui_chat_group_setting_container).getVisibility());

        // renamed
        groupInfo.findViewById(R.id.ecg_chatui_chat_eidt_name_content).performClick();
        // The rename dialog's view is the EditText that takes the new name.
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(rename).getView()).setText("Raiders");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits for both the roomgroup.modifyname packet to the server and the name label
        // showing the new name.
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("roomgroup.modifyname").stream()
                .anyMatch(p -> groupId.equals(p.optString("roomId")) && "Raiders".equals(p.optString("name"))));
        TextView name = groupInfo.findViewById(R.id.ecg_chatui_chat_group_name);
        ChatTestEnv.await(() -> "Raiders".equals(name.getText().toString()));

        // Dorian added through the picker, which keeps the members
        ChatTestEnv.row(grid, position(grid, BaseFriendItem.AddMemberItem.class, null)).performClick();
        Intent addPick = shadowOf(groupInfo).getNextStartedActivityForResult().intent;
        FriedChoiceActivity addPicker = Robolectric.buildActivity(FriedChoiceActivity.class, addPick).setup().get();
        RecyclerView addChoices = addPicker.findViewById(R.id.ecg_chatui_friend_choice_list);
        ChatTestEnv.await(() -> position(addChoices, null, "Dorian") >= 0);
        // the search narrows the list by name
        ((SearchView) addPicker.findViewById(R.id.ecg_chatui_friend_choice_search)).setQuery("DOR", false);
        ChatTestEnv.await(() -> addChoices.getAdapter().getItemCount() == 1 && position(addChoices, null, "Dorian") == 0);
        ChatTestEnv.row(addChoices, position(addChoices, null, "Dorian")).performClick();
        addPicker.findViewById(R.id.ecg_chatuichat_friend_choice_button).performClick();
        // The add result is handed back by hand as before. The invite packet carries only the new
        // member f7.
        shadowOf(groupInfo).receiveResult(addPick, Activity.RESULT_OK, shadowOf(addPicker).getResultIntent());
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("roomgroup.invite").stream()
                .anyMatch(p -> groupId.equals(p.optString("roomId")) && "f7".equals(p.optString("members"))));

        // Cosima kicked: the kick tile puts a kick button on each member
        ChatTestEnv.row(grid, position(grid, BaseFriendItem.KickMemberItem.class, null)).performClick();
        ChatTestEnv.row(grid, position(grid, null, "Cosima")).findViewById(R.id.ecg_chatui_avater_kick_user).performClick();
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("roomgroup.kick").stream()
                .anyMatch(p -> groupId.equals(p.optString("roomId")) && "f6".equals(p.optString("members"))));
        // After the kick, Cosima leaves the grid, and Dorian, invited above, is now listed.
        ChatTestEnv.await(() -> position(grid, null, "Cosima") < 0 && position(grid, null, "Dorian") >= 0);

        // all the members on their own screen
        groupInfo.findViewById(R.id.ecg_chatui_chat_group_member_expand).performClick();
        // The expand button opens every member on a screen of its own.
        GroupMemberActivity all = Robolectric.buildActivity(GroupMemberActivity.class, ChatTestEnv.next(groupInfo, GroupMemberActivity.class)).setup().get();
        RecyclerView allList = all.findViewById(R.id.ecg_chatui_group_members_list);
        ChatTestEnv.await(() -> position(allList, null, "Fenna") >= 0);

        // quit, once confirmed: the info screen and the group's chat close
        groupInfo.findViewById(R.id.ecg_chatuichat_group_quit_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The quit packet is sent only after the confirm dialog's positive button is pressed.
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("roomgroup.quit").stream()
                .anyMatch(p -> groupId.equals(p.optString("roomId"))));
        ChatTestEnv.await(groupInfo::isFinishing);
        // The info screen ends with RESULT_OK. Passed back to groupChat, that result closes the
        // group's chat as well.
        assertEquals(Activity.RESULT_OK, shadowOf(groupInfo).getResultCode());
        shadowOf(groupChat).receiveResult(groupInfoIntent, Activity.RESULT_OK, shadowOf(groupInfo).getResultIntent());
        assertTrue(groupChat.isFinishing());
    }

    @Test
    public void pickerSearchTypedBeforeItsFriendsArriveDoesNotCrashIt() throws Exception {
        ChatMainActivity main = openMainList();
        PlayerClient fenna = PlayerClient.login(ChatTestEnv.socket.url(), "f2", "Fenna");
        players.add(fenna);
        fenna.send("chat.user", new JSONObject().put("uid", "u1").put("msg", "a group with Dorian?"));
        RecyclerView custom = main.findViewById(R.id.ecg_chatui_custom_list);
        ChatTestEnv.await(() -> position(custom, null, "Fenna") >= 0);
        ChatTestEnv.row(custom, position(custom, null, "Fenna")).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatTestEnv.next(main, ChatActivity.class)).setup().get();
        chat.findViewById(R.id.ecg_chatui_actionbar_detail).performClick();
        ChatInfoActivity info = Robolectric.buildActivity(ChatInfoActivity.class, ChatTestEnv.next(chat, ChatInfoActivity.class)).setup().get();
        RecyclerView members = info.findViewById(R.id.ecg_chatui_chat_info_member_list);
        ChatTestEnv.await(() -> members.getAdapter().getItemCount() == 2);
        // Index 1 of the two-item member list is the add tile, which starts the picker.
        ChatTestEnv.row(members, 1).performClick();

        // the picker's search is typed as the picker comes up, before its friends are in
        ActivityController<FriedChoiceActivity> picker = Robolectric.buildActivity(FriedChoiceActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).create().start().postCreate(null).resume();
        ((SearchView) picker.get().findViewById(R.id.ecg_chatui_friend_choice_search)).setQuery("DOR", false);
        RecyclerView choices = picker.get().findViewById(R.id.ecg_chatui_friend_choice_list);
        assertEquals(0, choices.getAdapter().getItemCount());
        // the friends then come in
        picker.visible();
        ChatTestEnv.await(() -> position(choices, null, "Dorian") >= 0);
    }
}
