/*
 * Runs the chat's WebSocketManager against the test socket server with a second logged-in client,
 * u2, in room country_12. Messages pushed by u2 must land in the room channel (type 0) or in the
 * single channel keyed by u2 (type 2), in the database and in the game's recent-contact list.
 * Messages the chat sends are shown as dummies first and must end up sent, appear once, and be
 * pushed to u2. start waits for the server to place u2 in the room, and stop closes both sides so
 * the next test connects afresh.
 */
package com.dalrolio.chatservice.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.PlayerClient;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {

    private PlayerClient bob;

    @Before
    public void start() throws Exception {
        ChatTestEnv.startChat();
        bob = PlayerClient.login(ChatTestEnv.socket.url(), "u2", "Bob", "country_12");
        // Without this wait the room message below could be sent before u2 belongs to the room.
        ChatTestEnv.await(() -> ChatTestEnv.socket.roomsOf("u2").contains("country_12"));
    }

    @After
    public void stop() throws Exception {
        bob.closeBlocking();
        WebSocketManager.getInstance().disconnect();
    }

    @Test
    public void pushedMessagesLandInTheirChannelTheDatabaseAndTheRecentContacts() throws Exception {
        bob.send("chat.room", new JSONObject().put("roomId", "country_12").put("msg", "hello country").put("sendTime", 100));
        bob.send("chat.user", new JSONObject().put("uid", "u1").put("msg", "hi Alice").put("sendTime", 101));

        // The test waits on the single message, which was sent second, before it reads the room
        // channel.
        ChatTestEnv.await(() -> ChannelManager.getInstance().findChannel(2, "u2") != null
                && !ChannelManager.getInstance().findChannel(2, "u2").msgList.isEmpty());
        ChatChannel country = ChannelManager.getInstance().getChannel(0, "country_12");
        MsgItem received = country.getLatestMsg();
        assertEquals("hello country", received.msg);
        assertEquals("u2", received.uid);
        // createTime is filled in when the push is handled, so a positive value shows it was set.
        assertTrue(received.createTime > 0);
        assertTrue(country.isUnread());
        ChatChannel single = ChannelManager.getInstance().findChannel(2, "u2");
        assertEquals("hi Alice", single.getLatestMsg().msg);

        // stored: a fresh load from the database finds both
        ChatTestEnv.await(() -> !DBManager.getInstance().getMessages(single.getChatTable(), 0, 20).isEmpty());
        List<MsgItem> stored = DBManager.getInstance().getMessages(country.getChatTable(), 0, 20);
        assertEquals("hello country", stored.get(stored.size() - 1).msg);

        // the game's recent-contact list names Bob, from the sender info the server pushed
        JSONArray contacts = new JSONArray(ECGNaviteAdapter.getRecentContactListData(5));
        // The recent-contact JSON comes from the sender info in the push, with u2 as the first
        // entry.
        assertEquals("u2", contacts.getJSONObject(0).getString("userId"));
        assertEquals("Bob", contacts.getJSONObject(0).getString("userName"));
        // Asking for zero contacts gives an empty string, not an empty JSON array.
        assertEquals("", ECGNaviteAdapter.getRecentContactListData(0));
    }

    @Test
    public void sentRoomAndSingleMessagesReachTheServerAndComeBackIntoTheirChannel() throws Exception {
        int now = TimeManager.getInstance().getCurrentTime();
        ChatChannel country = ChannelManager.getInstance().getChannel(0, "country_12");
        MsgItem room = new MsgItem("u1", true, true, 0, 0, "hello all", now);
        // The dummy enters the channel as a pending message before the send, as the screen would
        // show it.
        country.addDummyMsg(room);
        WebSocketManager.getInstance().sendRoomMsg(room.msg, room.sendLocalTime, country, room.post, "");

        ChatChannel single = ChannelManager.getInstance().getChannel(2, "u2");
        MsgItem direct = new MsgItem("u1", true, true, 2, 0, "hi Bob", now + 1);
        single.addDummyMsg(direct);
        WebSocketManager.getInstance().sendUserMsg("u2", direct.sendLocalTime, direct.msg, 0, 0);

        // Both messages become sent once the server answers; the count of one below shows the
        // returned copy merged with the dummy instead of being added again.
        ChatTestEnv.await(() -> room.sendState == MsgItem.SEND_STATE_SENT && direct.sendState == MsgItem.SEND_STATE_SENT);
        assertTrue(room.createTime > 0);
        assertEquals(1, country.msgList.stream().filter(m -> "hello all".equals(m.msg)).count());
        assertTrue(country.sendingMsgList.isEmpty());
        assertTrue(single.sendingMsgList.isEmpty());
        // the server got both and Bob was pushed both
        assertEquals("country_12", ChatTestEnv.socket.received("chat.room").get(ChatTestEnv.socket.received("chat.room").size() - 1).getString("roomId"));
        ChatTestEnv.await(() -> bob.pushes.toString().contains("hi Bob") && bob.pushes.toString().contains("hello all"));
    }
}
