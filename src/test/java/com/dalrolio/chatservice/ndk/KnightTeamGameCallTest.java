/*
 * Covers the knight team's latest-message notice and its small float chat window, both driven by
 * ECGNaviteAdapter. ChatFloatManager.notifyKnightTeamLatestMessage passes the notice to the game's
 * notifyKnightTeamLatestMessage on the GL thread. It does so only while
 * setNotifyKnightTeamLatestMessage is true, and in the window test only while new_chat_setting is
 * also on. The window test opens the window at a given place and sends typed and preset text to
 * team7. It receives a team-mate's frames from a PlayerClient, then closes the window and reopens
 * it elsewhere. Another test opens it twice. The @After method disconnects the socket and resets
 * the switches and config on the static http server.
 */
package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.PlayerClient;
import com.dalrolio.chatservice.chatui.chatfloat.ChatFloatManager;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.widget.FloatInputView;

import org.json.JSONArray;
import org.json.JSONObject;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeGame;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * The knight team's latest message, which the game turns on (setNotifyKnightTeamLatestMessage)
 * for its small chat window.
 */
@RunWith(RobolectricTestRunner.class)
public class KnightTeamGameCallTest {

    /**
     * Turns the notice off and then on, handing a message straight to ChatFloatManager each time.
     * After each, it waits for the GL thread before reading NativeGame's last call.
     */
    @Test
    public void latestMessageReachesTheGameOnlyWhileAsked() throws Exception {
        ChatTestEnv.startChat();
        UIManager.init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        // A type-9 channel with id team7, built directly so the notice is tested without the
        // socket.
        ChatChannel team = new ChatChannel(9, "team7");

        ECGNaviteAdapter.setNotifyKnightTeamLatestMessage(false);
        // With the notice off, a message handed to ChatFloatManager must not reach the game.
        ChatFloatManager.getInstance().notifyKnightTeamLatestMessage(team, new MsgItem("u9", true, false, 9, 0, "quiet", 0));
        // Drains the GL thread so that any call already queued would be recorded before the check.
        NativeGame.awaitGLThread();
        assertNull(NativeGame.lastCall("notifyKnightTeamLatestMessage"));

        ECGNaviteAdapter.setNotifyKnightTeamLatestMessage(true);
        MsgItem translated = new MsgItem("u9", true, false, 9, 0, "rassemblement à midi", 0);
        // With a translation set, the game is given translateMsg instead of the original text.
        translated.translateMsg = "rally at noon";
        ChatFloatManager.getInstance().notifyKnightTeamLatestMessage(team, translated);
        NativeGame.awaitGLThread();
        // The game receives the channel type, the channel id, the sender and the text: 9, team7,
        // u9 and the translation.
        assertArrayEquals(new Object[]{9, "team7", "u9", "rally at noon"}, NativeGame.lastCall("notifyKnightTeamLatestMessage"));
    }

    @After
    public void stop() {
        // The window test leaves a connected socket, two switches on and a config on the static
        // http server; all are undone so later tests start without them.
        WebSocketManager.getInstance().disconnect();
        ChatTestEnv.http.setSwitch("chat_ui_android_v2", false);
        ChatTestEnv.http.setSwitch("ecg_universal_message_format_39_40", false);
        // Replaces the config the window test set.
        ChatTestEnv.http.setConfig(null);
    }

    /**
     * The game opens the team's small window at its place (joining the team's room), the player
     * sends from it, a team-mate's message arrives, a preset goes to the team's roster, the game
     * hears the team's latest message while the chat UI is on (the game's setChatUI), and closes it.
     */
    @Test
    public void gameOpensTeamWindowSendsFromItAndClosesIt() throws Exception {
        // Switches and config go onto the server before startChat, which queries them.
        // knightTeamMessageTypes [0] lets post-0 messages show in the team window, and
        // presetText.knightTeam supplies the two preset ids offered later.
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("chat_ui_android_v2", true);
        ChatTestEnv.http.setSwitch("ecg_universal_message_format_39_40", true);
        // the team's window lists normal messages (post 0)
        ChatTestEnv.http.setConfig(new JSONObject("{\"messageShow\":{\"allianceSystemMessageCount\":1,\"countrySystemMessageCount\":1,"
                + "\"countryNormalMessageTypes\":[0],\"countrySystemMessageTypes\":[],\"allianceNormalMessageTypes\":[0],"
                + "\"allianceSystemMessageTypes\":[],\"singleNormalMessageTypes\":[0],\"groupNormalMessageTypes\":[0],"
                + "\"knightTeamMessageTypes\":[0],\"show_translate_button_post_arry\":[]},"
                + "\"presetText\":{\"knightTeam\":[\"701001\",\"701002\"]}}"));
        ChatTestEnv.startChat();
        // the game's own activity, whose GL thread takes the calls into the game
        Activity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        UIManager.init(game);
        // The chat's host activity is the same game activity that holds the float window.
        ChatServiceController.hostActivity = game;
        // The chat UI setting and the notice flag both have to be on for the game to hear the
        // latest message here.
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        ECGNaviteAdapter.setNotifyKnightTeamLatestMessage(true);
        // a team-mate already in the team's room
        PlayerClient mate = PlayerClient.login(ChatTestEnv.socket.url(), "u9", "Kay", "team7");
        ChatTestEnv.await(() -> ChatTestEnv.socket.roomsOf("u9").contains("team7"));

        // Place and size in pixels: x 10.7, y 20, width 456, height 276.
        ECGNaviteAdapter.openSmallWindowChatView("team7", 10.7f, 20f, 456f, 276f);
        ChatTestEnv.await(() -> ChatFloatManager.getInstance().isShow());
        FrameLayout window = game.findViewById(com.dalrolio.chatservice.R.id.chat_float_layout);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) window.getLayoutParams();
        // The float values are cut toward zero, so 10.7 becomes a left margin of 10.
        assertArrayEquals(new int[]{10, 20, 456, 276}, new int[]{place.leftMargin, place.topMargin, place.width, place.height});

        // The window's input view; its edit field and send button are found inside it.
        View input = window.findViewById(R.id.ect_chatui_chat_inputview);
        // the team's conversation is in the window once its input has its hint
        ChatTestEnv.await(() -> ((TextView) input.findViewById(R.id.ecg_chatui_float_input_edit)).getHint() != null);
        ((TextView) input.findViewById(R.id.ecg_chatui_float_input_edit)).setText("rally at noon");
        // Tapping send posts the typed text as a chat.room frame to the team room.
        input.findViewById(R.id.ecg_chatui_float_input_message).performClick();
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("chat.room").stream().anyMatch(p -> "rally at noon".equals(p.optString("msg"))));
        JSONObject sent = ChatTestEnv.socket.received("chat.room").stream().filter(p -> "rally at noon".equals(p.optString("msg"))).findFirst().get();
        assertEquals("team7", sent.getString("roomId"));
        // The team room's frames carry channel type 14.
        assertEquals(14, sent.getInt("channelType"));
        NativeGame.awaitGLThread();
        // The player's own message reaches the game too, with the sender shown as (ALC)Alice.
        assertArrayEquals(new Object[]{14, "team7", "(ALC)Alice", "rally at noon"}, NativeGame.lastCall("notifyKnightTeamLatestMessage"));
        RecyclerView list = window.findViewById(R.id.ecg_chatui_chat_list);
        // Waits for both the adapter count and the laid-out children, because the row text is read
        // from the child view.
        ChatTestEnv.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("(ALC)Alice: rally at noon", ((TextView) list.getChildAt(0).findViewById(R.id.ecg_chatui_chat_float_message_content)).getText().toString());
        // the team-mate's message arrives in the window
        mate.send("chat.room", new JSONObject().put("roomId", "team7").put("channelType", 14).put("msg", "on my way"));
        ChatTestEnv.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Kay: on my way", ((TextView) list.getChildAt(1).findViewById(R.id.ecg_chatui_chat_float_message_content)).getText().toString());
        // her format message whose extra is not JSON reaches the game as its plain text
        mate.send("chat.room", new JSONObject().put("roomId", "team7").put("channelType", 14).put("msg", "plain words")
                .put("extra", new JSONObject().put("post", 32).put("attachmentId", "{not json")));
        // The extra has post 32 and an attachmentId that is not valid JSON. The game is still
        // told, with msg as the fourth value.
        ChatTestEnv.await(() -> NativeGame.lastCall("notifyKnightTeamLatestMessage") != null
                && "plain words".equals(NativeGame.lastCall("notifyKnightTeamLatestMessage")[3]));
        // Closed once its frames have arrived, so its connection does not outlive the test.
        mate.closeBlocking();

        // the team's preset statements open by themselves; the one picked goes to the team room
        java.lang.reflect.Field popupField = FloatInputView.class.getDeclaredField("mPresetStatementPopup");
        // The preset popup is read from FloatInputView's private mPresetStatementPopup field by
        // reflection.
        popupField.setAccessible(true);
        ListView presets = ((ListPopupWindow) popupField.get(input)).getListView();
        // Two entries, one for each id in presetText.knightTeam.
        assertEquals(2, presets.getAdapter().getCount());
        // Clicking position 1 picks the second id, 701002, which is then sent as the message text.
        presets.performItemClick(presets.getAdapter().getView(1, null, presets), 1, 1);
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("chat.room").stream().anyMatch(p -> "701002".equals(p.optString("msg"))));
        JSONObject preset = ChatTestEnv.socket.received("chat.room").stream().filter(p -> "701002".equals(p.optString("msg"))).findFirst().get();
        assertEquals("team7", preset.getString("roomId"));
        assertEquals(14, preset.getInt("channelType"));
        // to the team's roster, which the room answered the game's join with
        JSONArray receivers = preset.getJSONObject("extra").getJSONArray("receiveUserArray");
        // Compared as sets because the roster's order isn't fixed. It holds u1 and u9 because both
        // were in team7 when the player joined.
        assertEquals(new TreeSet<>(Arrays.asList("u1", "u9")), new TreeSet<>(Arrays.asList(receivers.getString(0), receivers.getString(1))));
        NativeGame.awaitGLThread();
        // A sent preset also reaches the game as the team's latest text.
        assertEquals("701002", NativeGame.lastCall("notifyKnightTeamLatestMessage")[3]);

        // with the chat UI off, the game is no longer told
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", false);
        ((TextView) input.findViewById(R.id.ecg_chatui_float_input_edit)).setText("second");
        // This send happens with new_chat_setting off.
        input.findViewById(R.id.ecg_chatui_float_input_message).performClick();
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("chat.room").stream().anyMatch(p -> "second".equals(p.optString("msg"))));
        NativeGame.awaitGLThread();
        // The last notice is still the preset's, so "second" was sent but the game was not told of
        // it.
        assertEquals("701002", NativeGame.lastCall("notifyKnightTeamLatestMessage")[3]);

        ECGNaviteAdapter.closeSmallWindowChatView();
        ChatTestEnv.await(() -> !ChatFloatManager.getInstance().isShow());
        // Closing removes the window's view from the float layout.
        assertEquals(0, window.getChildCount());

        // opened again elsewhere: the same window moves and shows the team again
        ECGNaviteAdapter.openSmallWindowChatView("team7", 30f, 40f, 300f, 200f);
        // Waits until the view is back in the layout, not only until isShow is true.
        ChatTestEnv.await(() -> ChatFloatManager.getInstance().isShow() && window.getChildCount() == 1);
        place = (FrameLayout.LayoutParams) window.getLayoutParams();
        // The same layout takes the new margins and size.
        assertArrayEquals(new int[]{30, 40, 300, 200}, new int[]{place.leftMargin, place.topMargin, place.width, place.height});
        ECGNaviteAdapter.closeSmallWindowChatView();
        ChatTestEnv.await(() -> !ChatFloatManager.getInstance().isShow());
    }

    @Test
    public void teamWindowOpenedTwiceLeavesNothingOnceClosed() throws Exception {
        ChatTestEnv.startChat();
        Activity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        UIManager.init(game);
        ChatServiceController.hostActivity = game;
        // the small window is made afresh on this game's activity
        ChatFloatManager.getInstance().destroyChatFloat(game);

        // The first of two opens with the same team and place.
        ECGNaviteAdapter.openSmallWindowChatView("team7", 10f, 20f, 456f, 276f);
        ChatTestEnv.await(() -> ChatFloatManager.getInstance().isShow());
        ECGNaviteAdapter.openSmallWindowChatView("team7", 10f, 20f, 456f, 276f);
        ChatTestEnv.await(() -> ChatFloatManager.getInstance().isShow());
        FrameLayout window = game.findViewById(com.dalrolio.chatservice.R.id.chat_float_layout);
        // The second open reuses the view instead of adding one, so the layout has a single child.
        assertEquals(1, window.getChildCount());

        ECGNaviteAdapter.closeSmallWindowChatView();
        // Closing and then destroying the float must leave the layout empty.
        ChatFloatManager.getInstance().destroyChatFloat(game);
        ChatTestEnv.await(() -> !ChatFloatManager.getInstance().isShow());
        assertEquals(0, window.getChildCount());
    }
}
