package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.chatfloat.ChatFloatManager;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The knight team's latest message, which the game turns on (setNotifyKnightTeamLatestMessage)
 * for its small chat window.
 */
@RunWith(RobolectricTestRunner.class)
public class KnightTeamGameCallTest {

    @Test
    public void latestMessageReachesTheGameOnlyWhileAsked() throws Exception {
        ChatTestEnv.startChat();
        UIManager.init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        ChatChannel team = new ChatChannel(9, "team7");

        ECGNaviteAdapter.setNotifyKnightTeamLatestMessage(false);
        ChatFloatManager.getInstance().notifyKnightTeamLatestMessage(team, new MsgItem("u9", true, false, 9, 0, "quiet", 0));
        NativeGame.awaitGLThread();
        assertNull(NativeGame.lastCall("notifyKnightTeamLatestMessage"));

        ECGNaviteAdapter.setNotifyKnightTeamLatestMessage(true);
        MsgItem translated = new MsgItem("u9", true, false, 9, 0, "rassemblement à midi", 0);
        translated.translateMsg = "rally at noon";
        ChatFloatManager.getInstance().notifyKnightTeamLatestMessage(team, translated);
        NativeGame.awaitGLThread();
        assertArrayEquals(new Object[]{9, "team7", "u9", "rally at noon"}, NativeGame.lastCall("notifyKnightTeamLatestMessage"));
    }
}
