/*
 * Checks the chat's message filters with the language whitelist and the country hide switches on.
 * The config's languageFilter allows only "en" and applies only to channel type 0. isMaskWord and
 * isCountryFilter are tried on other players' messages, on the player's own message and on an
 * alliance message. The test then checks that a knight team's roster gives the player's own team
 * as receivers, and that haptic feedback from the game vibrates for the time of its type.
 */
package com.dalrolio.chatservice.maskword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Vibrator;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;
import com.dalrolio.chatservice.net.WebSocketManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MaskWordManagerTest {

    @After
    public void stop() {
        // Disconnects the socket that startChat opened, so it does not carry into the next test.
        WebSocketManager.getInstance().disconnect();
    }

    @Test
    public void theConfigsLanguageWhitelistAndCountryFilterHideOthersMessages() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("ecg_chat_language_white_list", true);
        ChatTestEnv.http.setSwitch("ecg_chat_country_hide_other_send", true);
        ChatTestEnv.http.setSwitch("haptic_feedback_android", true);
        ChatTestEnv.http.setConfig(new JSONObject("{\"languageFilter\":{\"whiteList\":[\"en\"],\"channelType\":[0]}}"));
        ChatTestEnv.startChat();

        // The fourth constructor argument is the channel type: 0 here, 1 for the alliance message.
        MsgItem spanish = new MsgItem("u7", true, false, 0, 0, "hola", 1);
        spanish.originalLang = "es";
        MsgItem english = new MsgItem("u7", true, false, 0, 0, "hi", 1);
        english.originalLang = "en";
        // Third argument true and uid u1 mark the player's own message.
        MsgItem own = new MsgItem("u1", true, true, 0, 0, "hola", 1);
        own.originalLang = "es";
        MsgItem allianceSpanish = new MsgItem("u7", true, false, 1, 0, "hola", 1);
        allianceSpanish.originalLang = "es";
        // "es" is not whitelisted and type 0 is in channelType, so the message is masked.
        assertTrue(MaskWordManager.isMaskWord(spanish));
        assertFalse(MaskWordManager.isMaskWord(english));
        // The player's own messages are not masked, whatever their language.
        assertFalse(MaskWordManager.isMaskWord(own));
        // Type 1 is not in channelType [0], so the language filter does not apply.
        assertFalse(MaskWordManager.isMaskWord(allianceSpanish));
        // country filter: others' plain and horn messages in the country channel
        assertTrue(MaskWordManager.isCountryFilter(english));
        assertFalse(MaskWordManager.isCountryFilter(own));
        assertFalse(MaskWordManager.isCountryFilter(allianceSpanish));

        // knight team roster: the player's team receives the team messages
        ChatChannel team = ChannelManager.getInstance().getChannel(14, "14_t1");
        // u1 is in team1, so team1's members u1 and u3 receive; u4 in team2 does not.
        team.getKnightTeamHelper().setTeamMember("{\"team1Members\":{\"u1\":{},\"u3\":{}},\"team2Members\":{\"u4\":{}}}");
        String[] receivers = team.getTeamReceiveUserArray();
        // The array's order is not fixed, so it is sorted before comparing.
        java.util.Arrays.sort(receivers);
        assertArrayEquals(new String[]{"u1", "u3"}, receivers);

        // haptic feedback from the game: 120 ms for type 1, 30 ms otherwise
        ECGNaviteAdapter.feedbackWithType(1);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Robolectric's shadow vibrator records the length of the last vibration.
        assertEquals(120, Shadows.shadowOf(vibrator).getMilliseconds());
    }
}
