/*
 * Runs the new chat list screens against the ChatTestEnv servers. Real player clients send
 * messages over the socket, the game's switches and friend list are set through ECGNaviteAdapter
 * and NativeGame, and each screen is built from the intent the previous one started. The first
 * test walks the custom tab's mod and blocked rows and then a delete; the second checks the unread
 * tips of the two system rows. Shared state in ChannelManager, UserManager and the HTTP stub is
 * put back in stop, so later tests start from defaults.
 */
package com.dalrolio.ecg.chatui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.PlayerClient;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.activity.BlockConversationActivity;
import com.dalrolio.ecg.chatui.activity.ChatActivity;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.activity.ModConversationActivity;
import com.dalrolio.ecg.chatui.adapter.ConversationAdapter;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.AllianceSystemConversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.CountrySystemConversation;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.BlockConversationItem;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.ModConversationItem;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The conversation lists as the game opens them (showChatActivity on the main list, type 999):
 * the custom tab's mod and blocked rows open their screens, which list those conversations; a
 * swiped row's delete removes the chat on the server and from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListScreensTest {

    /**
     * Every logged-in client is kept here so stop can close its socket, even when an assertion
     * fails midway.
     */
    private final List<PlayerClient> players = new ArrayList<>();
    /**
     * Snapshot of the channels that existed before the test's own messages arrived;
     * deleteChatsMadeSince uses it to remove only the chats the test made.
     */
    private final List<ChatChannel> channelsBefore = new ArrayList<>();
    /**
     * System messages put straight into shared channels; stop takes each one back out and zeroes
     * that channel's unread count.
     */
    private final List<MsgItem> systemMessages = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (PlayerClient player : players) {
            player.closeBlocking();
        }
        WebSocketManager.getInstance().disconnect();
        ChatTestEnv.deleteChatsMadeSince(channelsBefore);
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", false);
        ChatTestEnv.http.setConfig(null);
        for (MsgItem item : systemMessages) {
            item.chatChannel.msgList.remove(item);
            item.chatChannel.unreadCount = 0;
        }
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", false);
        ChatTestEnv.http.setSwitch("chat_title_dialog", false);
        ChatTestEnv.http.setSwitch("ecg_chat_message_delete_android", false);
        UserManager.getInstance().getFriendMember().clear();
    }

    /**
     * Logs a player in on the socket stub and registers it for closing in stop.
     */
    private PlayerClient player(String uid, String name) throws Exception {
        PlayerClient player = PlayerClient.login(ChatTestEnv.socket.url(), uid, name);
        players.add(player);
        return player;
    }

    /**
     * Returns the index of the first row in the adapter's data that matches both filters, or -1
     * when none does. A null type or title matches anything. The type must be the row's exact
     * class, not a subclass. The title is compared through String.valueOf, so a row with a null
     * title matches only the string "null". For example, position(list, ModConversationItem.class,
     * null) gives the first mod row's index.
     */
    private static int position(RecyclerView list, Class<?> type, String title) {
        List<IConversationView> rows = ((ConversationAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            IConversationView row = rows.get(i);
            if ((type == null || type == row.getClass()) && (title == null || title.equals(String.valueOf(row.getTitle())))) {
                return i;
            }
        }
        return -1;
    }



    /**
     * Three players write to u1: Bastian, who will be on the friend list; a stranger; and a
     * moderator who writes in mod mode. The test then follows where each chat lands on the custom
     * tab and its sub-screens, and ends by deleting Bastian's chat.
     */
    @Test
    public void customTabOpensModAndBlockedListsAndDeletesAChat() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", true);
        ChatTestEnv.http.setSwitch("chat_title_dialog", true);
        ChatTestEnv.http.setSwitch("ecg_chat_message_delete_android", true);
        Activity game = ChatTestEnv.startChat();
        ChatTestEnv.leaveCampSectForceAndBattle();
        // Taken after start-up but before the players send, so the three new chats count as made
        // by the test and are deleted in stop.
        channelsBefore.addAll(ChannelManager.getInstance().getAllMessageChannel());
        // the game turns the new chat screens on
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        player("c2", "Bastian").send("chat.user", new JSONObject().put("uid", "u1").put("msg", "hi from a friend"));
        player("c3", "Stranger").send("chat.user", new JSONObject().put("uid", "u1").put("msg", "hi from a stranger"));
        // channelMode 1 puts the moderator's message into the mod chat, which ChannelManager holds
        // under "c4@mod" rather than "c4".
        player("c4", "Moderator").send("chat.user", new JSONObject().put("uid", "u1").put("msg", "a word from the mod").put("channelMode", 1));
        // their chats are in before the game opens the chat
        ChatTestEnv.await(() -> Stream.of("c2", "c3", "c4@mod").allMatch(id -> ChannelManager.getInstance().findChannel(2, id) != null
                && !ChannelManager.getInstance().findChannel(2, id).msgList.isEmpty()));

        // the game's friend list, sent as the chat opens: Bastian is a friend, so his chat is not held back as a stranger's
        NativeGame.set("friends", "[{\"uid\":\"c2\"}]");
        // Type 999 opens the main screen on the custom tab; the friend list set just before is
        // what the game hands over as the chat opens.
        ServiceInterface.showChatActivity(game, 999, false);
        NativeGame.awaitGLThread();
        // ChatTestEnv.next returns the intent the game started for ChatMainActivity, and
        // Robolectric builds the screen from it, so the screen sees exactly the extras the game
        // sent.
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class, ChatTestEnv.next(game, ChatMainActivity.class)).setup().get();
        RecyclerView custom = main.findViewById(R.id.ecg_chatui_custom_list);
        // The rows fill in asynchronously, so the test waits until Bastian's chat, a mod row and a
        // blocked row all appear instead of checking once.
        ChatTestEnv.await(() -> position(custom, null, "Bastian") >= 0
                && position(custom, ModConversationItem.class, null) >= 0
                && position(custom, BlockConversationItem.class, null) >= 0);

        // the mod row opens the mod screen, listing the moderator's chat, which opens the chat
        ChatTestEnv.row(custom, position(custom, ModConversationItem.class, null)).findViewById(R.id.ecg_chatui_fragment_messages_item).performClick();
        ModConversationActivity mod = Robolectric.buildActivity(ModConversationActivity.class, ChatTestEnv.next(main, ModConversationActivity.class)).setup().get();
        RecyclerView modList = mod.findViewById(R.id.ecg_chatui_messages_list);
        ChatTestEnv.await(() -> position(modList, null, "Moderator") >= 0);
        // The stranger's message carried no channelMode, so it must not appear on the mod screen.
        assertEquals(-1, position(modList, null, "Stranger"));
        ChatTestEnv.row(modList, position(modList, null, "Moderator")).findViewById(R.id.ecg_chatui_fragment_messages_item).performClick();
        Intent chat = ChatTestEnv.next(mod, ChatActivity.class);
        assertEquals("c4@mod", chat.getStringExtra("conversation_id"));
        // The id keeps its @mod suffix, and the chat opens as conversation type 3.
        assertEquals(3, chat.getIntExtra("conversation_type", -1));

        // the blocked row opens the blocked screen, with the stranger's chat; back leads to the main list
        ChatTestEnv.row(custom, position(custom, BlockConversationItem.class, null)).findViewById(R.id.ecg_chatui_fragment_messages_item).performClick();
        BlockConversationActivity block = Robolectric.buildActivity(BlockConversationActivity.class, ChatTestEnv.next(main, BlockConversationActivity.class)).setup().get();
        RecyclerView blockList = block.findViewById(R.id.ecg_chatui_messages_list);
        ChatTestEnv.await(() -> position(blockList, null, "Stranger") >= 0);
        // Bastian is on the friend list and the moderator's chat went to the mod screen, so
        // neither belongs on the blocked screen.
        assertEquals(-1, position(blockList, null, "Bastian"));
        assertEquals(-1, position(blockList, null, "Moderator"));
        block.findViewById(R.id.ecg_chatui_actionbar_back).performClick();
        // Back starts the main screen again on tab 999 and finishes the blocked screen.
        assertEquals(999, ChatTestEnv.next(block, ChatMainActivity.class).getIntExtra("current_tab", -1));
        assertTrue(block.isFinishing());

        // deleting the friend's chat: the server is told, the row goes
        ChatTestEnv.row(custom, position(custom, null, "Bastian")).findViewById(R.id.ecg_chatui_fragment_messages_item_delete).performClick();
        ChatTestEnv.await(() -> position(custom, null, "Bastian") < 0);
        // The delete request for c2 carries channelMode as the string "1", which the test matches
        // through optString.
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("history.user.delete").stream()
                .anyMatch(p -> "c2".equals(p.optString("uid")) && "1".equals(p.optString("channelMode"))));
    }

    /** Each system row takes its own unread tip from the chat settings: a dot for the country's, the count for the alliance's. */
    @Test
    public void systemRowsShowTheirOwnUnreadTip() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", true);
        // country_system_tip 1 and alliance_system_tip 2 select the two tip styles checked at the
        // end; the message-type lists are filled in so the config parses fully.
        ChatTestEnv.http.setConfig(new JSONObject("{\"messageShow\":{\"allianceSystemMessageCount\":5,\"countrySystemMessageCount\":5,"
                + "\"countryNormalMessageTypes\":[0],\"countrySystemMessageTypes\":[0],\"allianceNormalMessageTypes\":[0],"
                + "\"allianceSystemMessageTypes\":[0],\"singleNormalMessageTypes\":[0],\"groupNormalMessageTypes\":[0],"
                + "\"knightTeamMessageTypes\":[0],\"show_translate_button_post_arry\":[],"
                + "\"country_system_tip\":1,\"alliance_system_tip\":2}}"));
        Activity game = ChatTestEnv.startChat();
        ChatTestEnv.leaveCampSectForceAndBattle();
        channelsBefore.addAll(ChannelManager.getInstance().getAllMessageChannel());
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        // a system message in each system channel, unread
        for (ChatChannel channel : new ChatChannel[]{ChannelManager.getInstance().getCountrySysChannel(),
                ChannelManager.getInstance().getAllianceSysChannel()}) {
            // Zeroed first, so the one message added next leaves an unread count of exactly 1,
            // which the alliance row must then show as "1".
            channel.unreadCount = 0;
            MsgItem item = new MsgItem("system", true, false, channel.channelType, 0, "notice", TimeManager.getInstance().getCurrentTime());
            item.createTime = TimeManager.getInstance().getCurrentTime();
            // addReceivedMsg returns the stored item, which is kept so stop can remove it from the
            // shared channel.
            systemMessages.add(channel.addReceivedMsg(item));
        }

        // Unlike the first test, this opens the main screen through ChatUIManager and sends no
        // friend list.
        ChatUIManager.getInstance().showChatActivity(game, 999);
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class, ChatTestEnv.next(game, ChatMainActivity.class)).setup().get();
        RecyclerView custom = main.findViewById(R.id.ecg_chatui_custom_list);
        // Waits for both system rows, found by their conversation class since their titles are not
        // fixed here.
        ChatTestEnv.await(() -> system(custom, CountrySystemConversation.class) >= 0 && system(custom, AllianceSystemConversation.class) >= 0);

        View country = ChatTestEnv.row(custom, system(custom, CountrySystemConversation.class));
        assertEquals(View.VISIBLE, country.findViewById(R.id.ecg_chatui_fragment_messages_unread_indicate_container).getVisibility());
        // With country_system_tip 1 the indicator container shows but the count text is hidden,
        // leaving a bare dot.
        assertEquals(View.GONE, country.findViewById(R.id.ecg_chatui_fragment_messages_unread_indicate_text).getVisibility());
        View alliance = ChatTestEnv.row(custom, system(custom, AllianceSystemConversation.class));
        assertEquals(View.VISIBLE, alliance.findViewById(R.id.ecg_chatui_fragment_messages_unread_indicate_container).getVisibility());
        TextView count = alliance.findViewById(R.id.ecg_chatui_fragment_messages_unread_indicate_text);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
    }

    /**
     * Works like position but matches the row's conversation with isInstance, so subclasses of the
     * given class also match; returns -1 when none does.
     */
    private static int system(RecyclerView list, Class<?> conversation) {
        List<IConversationView> rows = ((ConversationAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (conversation.isInstance(rows.get(i).getConversation())) {
                return i;
            }
        }
        return -1;
    }
}
