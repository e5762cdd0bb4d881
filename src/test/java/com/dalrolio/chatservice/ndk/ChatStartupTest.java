package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.mamager.ChatServiceManager;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.gswitch.SwitchManager;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatStartupTest {

    @Test
    public void initSwitchQueriesSwitchesAndConfigThenLogsIntoTheChatSocket() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("ecg_chat_translate_url_update_android", true);
        ChatTestEnv.http.setSwitch("chat_google_to_ali", false);
        ChatTestEnv.http.setConfig(new JSONObject("{\"audioMessage\":{\"maxSeconds\":45}}"));

        ChatTestEnv.startChat();

        assertTrue(ChatServiceManager.hasInitChatService());
        assertArrayEquals(new Object[]{true}, NativeGame.lastCall("onChatSwitchInitFinished"));
        // the switch query carried the player; the config query was signed for him
        List<String> switchQueries = ChatTestEnv.http.requests("/api/v1");
        assertEquals("u1", new JSONObject(switchQueries.get(switchQueries.size() - 1)).getJSONObject("userInfo").getString("uid"));
        assertFalse(ChatTestEnv.http.requests("/api/v1global_config").isEmpty());
        // switches: the server's, with the game's own winning where both name one
        assertTrue(SwitchManager.isEnable("ecg_chat_translate_url_update_android"));
        assertTrue(SwitchManager.isEnable("chat_google_to_ali"));
        assertTrue(ConfigManager.getInstance().isInitResult());
        assertEquals(45, ConfigManager.getInstance().getChatSetting().getVoiceMaxDuration());
        // a native switch push changes the game's switch until the next start
        ECGNaviteAdapter.notifyUserSettingSwitchChange("ecg_chat_translate_url_update_android", false);
        assertFalse(SwitchManager.isEnable("ecg_chat_translate_url_update_android"));
        // the socket logged the player in and joined his country and alliance rooms
        assertTrue(ChatTestEnv.socket.roomsOf("u1").contains("alliance_a1"));
        assertEquals("u1", ChatTestEnv.socket.received("login").get(0).getJSONObject("user").getString("uid"));
    }
}
