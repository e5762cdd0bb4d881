package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.net.WebSocketManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A format message the game sends (sendMessageCommonMethod) goes to the chat server in the rooms
 * its channel type names, with its extra.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatMessageGameCallTest {

    @After
    public void stop() {
        WebSocketManager.getInstance().disconnect();
    }

    private static List<JSONObject> sent(String content) {
        return ChatTestEnv.socket.received("chat.room").stream()
                .filter(p -> content.equals(p.optString("msg")))
                .collect(Collectors.toList());
    }

    @Test
    public void formatMessageGoesToCountryAndAlliance() throws Exception {
        ChatTestEnv.startChat();
        // the player's country and alliance channels, as the chat has them once opened
        ChannelManager.getInstance().getChannel(0, "country_12");
        ChannelManager.getInstance().getChannel(1, "alliance_a1");
        ECGNaviteAdapter.sendMessageCommonMethod("{\"channelType\":100,\"content\":\"Boss at 120:88\",\"post\":39,"
                + "\"extra\":{\"bubbleImageName\":\"bubble_{isSelfMessage}\",\"isShowHorn\":1}}");
        ChatTestEnv.await(() -> sent("Boss at 120:88").size() == 2);
        List<JSONObject> both = sent("Boss at 120:88");
        assertEquals("country_12", both.get(0).getString("roomId"));
        assertEquals("alliance_a1", both.get(1).getString("roomId"));
        assertTrue(both.get(0).toString().contains("bubble_{isSelfMessage}"));

        // a message the game could not describe is not sent
        ECGNaviteAdapter.sendMessageCommonMethod("{\"channelType\":0,\"content\":\"no extra\",\"post\":39}");
        ECGNaviteAdapter.sendMessageCommonMethod("{\"channelType\":0,\"content\":\"to country\",\"post\":39,\"extra\":{}}");
        ChatTestEnv.await(() -> sent("to country").size() == 1);
        assertEquals(0, sent("no extra").size());
    }
}
