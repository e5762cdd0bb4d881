/*
 * Runs the full chat start-up against ChatTestEnv's http and socket servers and a BiServerStub.
 * Switches and config are served first, and the game's IF activity is built so that BI posts to
 * the stub. startChat then queries switches and config, sends BI events and logs into the socket.
 * The test then checks BI's first record, the native onChatSwitchInitFinished callback, the
 * request bodies, the merged switch values, one config setting, a native switch push, and the
 * login frame and rooms.
 */
package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.bi.demo.BiManager;
import com.bi.demo.stub.BiServerStub;
import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.mamager.ChatServiceManager;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.gswitch.SwitchManager;

import org.cocos2dx.lib.NativeGame;
import org.dalvaria.IF.IF;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatStartupTest {

    @Test
    public void initSwitchQueriesSwitchesAndConfigThenLogsIntoTheChatSocket() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("ecg_chat_translate_url_update_android", true);
        ChatTestEnv.http.setSwitch("chat_google_to_ali", false);
        // The config's audioMessage.maxSeconds of 45 is the value getVoiceMaxDuration must report
        // later.
        ChatTestEnv.http.setConfig(new JSONObject("{\"audioMessage\":{\"maxSeconds\":45}}"));
        // the game's start points its BI at the BI stand-in (manifest settings); the chat's start-up events go there
        ChatTestEnv.http.setSwitch("log_seawar_chat_stuck", true);
        BiServerStub bi = new BiServerStub();
        bi.start();
        Application app = RuntimeEnvironment.getApplication();
        // BI is torn down first so the next start reads the meta-data URLs set below. It is torn
        // down again after the check so later tests do not post to this server.
        BiManager.getInstance().onDestroyBi(app);
        // Robolectric's mutable package info lets the test write meta-data that the app reads as
        // if it came from its manifest.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("BI_URL", bi.collectUrl());
        meta.putString("BI_SWITCH_URL", bi.switchUrl());
        Robolectric.buildActivity(IF.class).setup();

        ChatTestEnv.startChat();
        // BI posts in the background, so the test waits until at least one record has arrived.
        ChatTestEnv.await(() -> !bi.records().isEmpty());
        // Turned off before shutdown so this switch on the static http server does not reach later
        // tests.
        ChatTestEnv.http.setSwitch("log_seawar_chat_stuck", false);
        BiManager.getInstance().onDestroyBi(app);
        bi.shutdown();
        assertTrue(bi.records().get(0).getString("step").startsWith("ECGChat"));
        assertEquals("cok", bi.records().get(0).getString("prod"));
        // ext is a JSON string inside the record, so it is parsed again to read adid.
        assertEquals("cn_u8", new JSONObject(bi.records().get(0).getString("ext")).getString("adid"));

        assertTrue(ChatServiceManager.hasInitChatService());
        assertArrayEquals(new Object[]{true}, NativeGame.lastCall("onChatSwitchInitFinished"));
        // the switch query carried the player; the config query was signed for him
        List<String> switchQueries = ChatTestEnv.http.requests("/api/v1");
        // The last /api/v1 request is used because switches may be queried more than once. Its
        // body's userInfo.uid must be the logged-in player.
        assertEquals("u1", new JSONObject(switchQueries.get(switchQueries.size() - 1)).getJSONObject("userInfo").getString("uid"));
        assertFalse(ChatTestEnv.http.requests("/api/v1global_config").isEmpty());
        // switches: the server's, with the game's own winning where both name one
        assertTrue(SwitchManager.isEnable("ecg_chat_translate_url_update_android"));
        // The server says false for chat_google_to_ali, yet it reads true, so the game's own true
        // value took precedence.
        assertTrue(SwitchManager.isEnable("chat_google_to_ali"));
        assertTrue(ConfigManager.getInstance().isInitResult());
        assertEquals(45, ConfigManager.getInstance().getChatSetting().getVoiceMaxDuration());
        // a native switch push changes the game's switch until the next start
        ECGNaviteAdapter.notifyUserSettingSwitchChange("ecg_chat_translate_url_update_android", false);
        // The push changes the value at once, without a new query to the server.
        assertFalse(SwitchManager.isEnable("ecg_chat_translate_url_update_android"));
        // the socket logged the player in and joined his country and alliance rooms
        assertTrue(ChatTestEnv.socket.roomsOf("u1").contains("alliance_a1"));
        // The first login frame names the player under user.uid.
        assertEquals("u1", ChatTestEnv.socket.received("login").get(0).getJSONObject("user").getString("uid"));
    }
}
