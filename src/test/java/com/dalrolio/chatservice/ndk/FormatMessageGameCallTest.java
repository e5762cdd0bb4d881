/*
 * Follows a format message from ECGNaviteAdapter.sendMessageCommonMethod to the socket and back
 * onto another player's screen. With the format switches and new_chat_setting on, channel type 100
 * sends one chat.room frame to each of the player's country and alliance channels, and a message
 * with no extra is dropped. A PlayerClient logged in as u2 then replays the country frame.
 * ChatMainActivity's list shows it with its placeholder filled in, and its click span queues the
 * jump for the game through setActionAfterResume.
 */
package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.PlayerClient;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.chatui.message.MessageClickSpan;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.adapter.ChatAdapter;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.MessageItem;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A format message the game sends (sendMessageCommonMethod) goes to the chat server in the rooms
 * its channel type names, with its extra, and draws for another player as its format says.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatMessageGameCallTest {

    /**
     * These switches are turned on for the test and off again in stop, because the static http
     * server keeps them across tests.
     */
    private static final String[] SWITCHES = {"chat_ui_android_v1", "ecg_universal_message_format_39_40",
            "ecg_universal_message_format_39_40_click"};

    @After
    public void stop() {
        WebSocketManager.getInstance().disconnect();
        // The setting pushed on in the test stays until it is pushed again, so it is reset here.
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", false);
        for (String key : SWITCHES) {
            ChatTestEnv.http.setSwitch(key, false);
        }
    }

    /**
     * Returns, in arrival order, every chat.room frame the socket received whose msg equals
     * content.
     */
    private static List<JSONObject> sent(String content) {
        return ChatTestEnv.socket.received("chat.room").stream()
                .filter(p -> content.equals(p.optString("msg")))
                .collect(Collectors.toList());
    }

    @Test
    public void formatMessageGoesToCountryAndAllianceAndClicksThroughForAnotherPlayer() throws Exception {
        ChatTestEnv.servers();
        for (String key : SWITCHES) {
            ChatTestEnv.http.setSwitch(key, true);
        }
        Activity game = ChatTestEnv.startChat();
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        // the player's country and alliance channels, as the chat has them once opened
        ChannelManager.getInstance().getChannel(0, "country_12");
        ChannelManager.getInstance().getChannel(1, "alliance_a1");
        ECGNaviteAdapter.sendMessageCommonMethod("{\"channelType\":100,\"content\":\"Boss at {0}\",\"post\":32,"
                + "\"extra\":{\"bubbleImageName\":\"bubble_{isSelfMessage}\",\"isShowHorn\":1,\"contentInfo\":{"
                + "\"replaceWords\":[{\"content\":\"120:88\"}],\"clickInfo\":{\"jumpType\":1,\"param\":\"goto|120|88\"}}}}");
        // Waits for exactly two copies, one per room. The country frame comes first, as the
        // asserts below expect.
        ChatTestEnv.await(() -> sent("Boss at {0}").size() == 2);
        List<JSONObject> both = sent("Boss at {0}");
        assertEquals("country_12", both.get(0).getString("roomId"));
        assertEquals("alliance_a1", both.get(1).getString("roomId"));
        // The bubble name is sent with its {isSelfMessage} placeholder still in it.
        assertTrue(both.get(0).toString().contains("bubble_{isSelfMessage}"));

        // a message the game could not describe is not sent
        ECGNaviteAdapter.sendMessageCommonMethod("{\"channelType\":0,\"content\":\"no extra\",\"post\":32}");
        // An empty extra object is enough for the message to be sent; only a missing extra stops
        // it.
        ECGNaviteAdapter.sendMessageCommonMethod("{\"channelType\":0,\"content\":\"to country\",\"post\":32,\"extra\":{}}");
        // Waiting for the later message before counting the earlier one gives the earlier one time
        // to appear, so a count of zero shows it was dropped.
        ChatTestEnv.await(() -> sent("to country").size() == 1);
        assertEquals(0, sent("no extra").size());

        // another player's client sends the same frame: the country page draws it as its format
        // says, and its tap goes to the game
        PlayerClient other = PlayerClient.login(ChatTestEnv.socket.url(), "u2", "Bob", "country_12");
        // The country frame is sent again as u2, so the player's client receives it as another
        // player's message.
        other.send("chat.room", both.get(0));
        ChatUIManager.getInstance().showChatActivity(game, 0);
        // showChatActivity only starts an intent on the game activity, so the test builds the
        // screen from the next started intent.
        ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.ecg_chatui_chat_list);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        ChatTestEnv.await(() -> adapter.getItemCount() > 0
                && adapter.getItem(adapter.getItemCount() - 1).getItemType() == MessageItem.TEXT_RECEIVE_TYPE);
        other.closeBlocking();
        TextView content = ChatTestEnv.row(list, adapter.getItemCount() - 1).findViewById(R.id.ecg_chatui_chat_message_content);
        // The {0} in the content is filled from replaceWords[0].content, giving "Boss at 120:88".
        assertEquals("Boss at 120:88", content.getText().toString());
        ((Spanned) content.getText()).getSpans(0, content.length(), MessageClickSpan.class)[0].onClick(content);
        NativeGame.awaitGLThread();
        // The tap is queued for the game with the action name commonMessageClick, two empty
        // strings, clickInfo.param "goto|120|88" and true.
        assertArrayEquals(new Object[]{"commonMessageClick", "", "", "goto|120|88", true}, NativeGame.lastCall("setActionAfterResume"));
    }
}
