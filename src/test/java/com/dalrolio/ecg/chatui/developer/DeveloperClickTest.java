/*
 * Checks developer mode on the title of ChatMainActivity. The test taps the title while
 * ShadowSystemClock moves time forward between taps, and watches ShadowDialog for a new dialog.
 * Slow taps, and fewer than seven quick taps, must not prompt. The seventh quick tap prompts, and
 * a wrong password starts nothing. After the switch is turned off and the chat is restarted, even
 * seven quick taps show no prompt. stop disconnects and turns the switch back off.
 */
package com.dalrolio.ecg.chatui.developer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.lib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Developer mode from the main chat screen's title: seven taps within a second, and only while
 * the developer switch is on, ask for the password; a wrong one opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperClickTest {

    @After
    public void stop() {
        WebSocketManager.getInstance().disconnect();
        ChatTestEnv.http.setSwitch("ecg_chat_developer_switch_ad", false);
    }

    /**
     * Moves the clock forward before each click, so every tap, including the first, comes apartMs
     * after the time before it.
     */
    private static void tap(View title, int times, long apartMs) {
        for (int i = 0; i < times; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(apartMs));
            title.performClick();
        }
    }

    @Test
    public void sevenQuickTapsAskForThePasswordWhichStaysInForce() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("ecg_chat_developer_switch_ad", true);
        Activity game = ChatTestEnv.startChat();
        ChatTestEnv.leaveCampSectForceAndBattle();
        ChatUIManager.getInstance().showChatActivity(game, 999);
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        View title = main.findViewById(R.id.ecg_chatui_actionbar_title);
        // The latest dialog before any taps. assertSame against it proves that no new dialog
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();

        // (a device has been up for a while)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        // seven taps spread over more than a second, then, later, six quick ones: no prompt
        tap(title, 7, 300);
        // The 5-second gap keeps the last slow taps out of the one-second window. Without it,
        // three slow taps within 600 ms plus six quick ones would reach seven.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Six taps over 250 ms are one short of seven.
        tap(title, 6, 50);
        assertSame(before, ShadowDialog.getLatestDialog());

        // the seventh quick tap asks for the password
        tap(title, 1, 50);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt != before && prompt.isShowing());
        // The prompt's content view is the password field.
        EditText password = (EditText) shadowOf(prompt).getView();
        password.setText("letmein");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong password opens no screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // switched off: seven quick taps ask nothing
        ChatTestEnv.http.setSwitch("ecg_chat_developer_switch_ad", false);
        // The chat is disconnected and started again, so it starts with the switch off.
        WebSocketManager.getInstance().disconnect();
        Activity game2 = ChatTestEnv.startChat();
        ChatTestEnv.leaveCampSectForceAndBattle();
        ChatUIManager.getInstance().showChatActivity(game2, 999);
        ChatMainActivity main2 = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(game2).getNextStartedActivity()).setup().get();
        tap(main2.findViewById(R.id.ecg_chatui_actionbar_title), 7, 50);
        // The latest dialog is still the earlier prompt, so no new prompt opened.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }
}
