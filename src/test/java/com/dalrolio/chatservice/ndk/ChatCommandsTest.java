/*
 * Drives ECGNaviteAdapter's channel commands once the chat has started against ChatTestEnv's
 * servers: camp, sect, battlefield, observer room, single chat, cross-server group creation and
 * alliance rejection. It then checks which rooms the socket holds for player u1 and what frames it
 * received. The commands return before the socket work is done, so the test waits with
 * ChatTestEnv.await on received frames or the room set before it asserts. The @After method undoes
 * every join, turns the cross-server switch off and disconnects, so the next test starts from a
 * closed socket.
 */
package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.net.WebSocketManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ChatCommandsTest {

    @After
    public void stop() {
        // the player leaves the camp and sect rooms again, so later chat screens have none
        ECGNaviteAdapter.handleCampIdChange("");
        ECGNaviteAdapter.setSectForceInfo("", 0L);
        // The switch lives on the static ChatTestEnv.http server, so it would otherwise stay on
        // for later tests.
        ChatTestEnv.http.setSwitch("cross_service_join_alliance_chat", false);
        WebSocketManager.getInstance().disconnect();
    }

    @Test
    public void theGamesChannelCommandsBecomeSocketCommands() throws Exception {
        ChatTestEnv.servers();
        // Set before startChat so the switch is already on the server when the chat starts and
        // queries its switches.
        ChatTestEnv.http.setSwitch("cross_service_join_alliance_chat", true);
        ChatTestEnv.startChat();

        ECGNaviteAdapter.handleCampIdChange("camp3");
        // A second camp id replaces the first one: the asserts below expect camp4 to be joined and
        // camp3 to be gone.
        ECGNaviteAdapter.handleCampIdChange("camp4");
        // The sect id and the number are joined into a single room, sect1_2.
        ECGNaviteAdapter.setSectForceInfo("sect1", 2L);
        // A first argument of 1 joins both bf9 and bf9_2. The same call with 0 later leaves them.
        ECGNaviteAdapter.accessBattlefieldChatServer(1, 5, 2, "bf9");
        // The observer room is joined under a test_ prefix as test_ob1. The same call with true as
        // its last argument leaves it.
        ECGNaviteAdapter.joinOrLeaveOBWatchBattleChatChannel("ob1", true, false);
        ECGNaviteAdapter.singleChatSendMessageToUser("u1", "u5", "{\"k\":1}");
        ECGNaviteAdapter.createJoinServiceGroupChat("u1|u2", "a1", "{\"data\":[]}");

        // Waits for the two frame types that only the group creation and the cross-server single
        // message produce.
        ChatTestEnv.await(() -> !ChatTestEnv.socket.received("roomgroup.create").isEmpty()
                && !ChatTestEnv.socket.received("chat.user.cross").isEmpty());
        Set<String> rooms = ChatTestEnv.socket.roomsOf("u1");
        assertTrue(rooms.contains("camp4"));
        assertFalse(rooms.contains("camp3"));
        assertTrue(rooms.contains("sect1_2"));
        assertTrue(rooms.contains("bf9"));
        assertTrue(rooms.contains("bf9_2"));
        assertTrue(rooms.contains("test_ob1"));
        JSONObject create = ChatTestEnv.socket.received("roomgroup.create").get(0);
        assertEquals("a1", create.getString("allianceId"));
        assertEquals("u1|u2", create.getString("members"));
        // the created cross-server group gets its name attributes as a message (post 106)
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("chat.room").stream().anyMatch(p -> p.optInt("type") == 106));
        JSONObject attributes = ChatTestEnv.socket.received("chat.room").stream().filter(p -> p.optInt("type") == 106).findFirst().get();
        // The new group's room id takes in the requester u1 and the alliance a1, and the extra's
        // data arrives as the raw string the game passed.
        assertEquals("apply_100001_u1_a1", attributes.getString("roomId"));
        assertEquals("{\"data\":[]}", attributes.getJSONObject("extra").getString("data"));
        List<JSONObject> cross = ChatTestEnv.socket.received("chat.user.cross");
        // Reads the last cross frame because earlier chat.user.cross frames may exist. Its
        // destination is the receiving user, u5.
        assertEquals("u5", cross.get(cross.size() - 1).getString("destination"));

        // leaving the battle and the OB room, and being refused by the alliance
        ECGNaviteAdapter.accessBattlefieldChatServer(0, 5, 2, "bf9");
        ECGNaviteAdapter.joinOrLeaveOBWatchBattleChatChannel("ob1", true, true);
        ECGNaviteAdapter.beRejectedAlliance();
        // Waits only for the alliance room to go. The battlefield and observer leaves are then
        // asserted as already done.
        ChatTestEnv.await(() -> !ChatTestEnv.socket.roomsOf("u1").contains("alliance_a1"));
        rooms = ChatTestEnv.socket.roomsOf("u1");
        assertFalse(rooms.contains("bf9"));
        assertFalse(rooms.contains("test_ob1"));
        // Rejection leaves the player's allianceId as an empty string and drops the type-1 channel
        // alliance_a1 from ChannelManager.
        assertEquals("", UserManager.getInstance().getCurrentUser().allianceId);
        assertEquals(null, ChannelManager.getInstance().findChannel(1, "alliance_a1"));
    }
}
