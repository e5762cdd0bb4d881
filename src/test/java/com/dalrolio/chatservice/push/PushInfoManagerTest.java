/*
 * Checks that tokens handed to PushInfoManager are posted to /mobilePush/bindToken once the
 * report_push_info switch is on. It also checks that the game turning alliance push on through
 * changePushStatus stores the setting and posts the last token again. Requests are counted from
 * the number seen after start-up, so bind calls made during the start are ignored.
 */
package com.dalrolio.chatservice.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;
import com.dalrolio.chatservice.net.WebSocketManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushInfoManagerTest {

    @After
    public void stop() {
        // Disconnects the socket the chat start opened, so the next test begins without it.
        WebSocketManager.getInstance().disconnect();
    }

    @Test
    public void tokensAndTheAlliancePushSettingReachTheBindEndpoint() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("report_push_info", true);
        ChatTestEnv.startChat();
        // Bind calls made during start-up are counted here and skipped below.
        int before = ChatTestEnv.http.requests("/mobilePush/bindToken").size();

        PushInfoManager.uploadGoogleFcmPush("fcm-token", "0");
        PushInfoManager.uploadBaiduPush("baidu-user", "baidu-channel", "1");
        ChatTestEnv.await(() -> ChatTestEnv.http.requests("/mobilePush/bindToken").size() >= before + 2);
        List<String> bodies = ChatTestEnv.http.requests("/mobilePush/bindToken");
        JSONObject fcm = new JSONObject(bodies.get(before));
        JSONObject baidu = new JSONObject(bodies.get(before + 1));
        // The two uploads may reach the server in either order; only the FCM body has token, so
        // the pair is swapped when the first body lacks it.
        if (!fcm.has("token")) {
            JSONObject t = fcm;
            fcm = baidu;
            baidu = t;
        }
        assertEquals("fcm-token", fcm.getString("token"));
        assertEquals("u1", fcm.getString("userId"));
        assertEquals("baidu-user", baidu.getString("baiduUserId"));
        assertEquals("baidu-channel", baidu.getString("baiduChannelId"));

        // the game turns the alliance push on: the setting is kept and the last token sent again
        ECGNaviteAdapter.changePushStatus(8, 1);
        assertTrue(ConfigManager.getInstance().getUserSetting().isAlliancePush());
        ChatTestEnv.await(() -> ChatTestEnv.http.requests("/mobilePush/bindToken").size() >= before + 3);
        // The third body after the baseline is the replay and carries the new setting.
        JSONObject replay = new JSONObject(ChatTestEnv.http.requests("/mobilePush/bindToken").get(before + 2));
        assertTrue(replay.getBoolean("isAlliancePush"));
    }
}
