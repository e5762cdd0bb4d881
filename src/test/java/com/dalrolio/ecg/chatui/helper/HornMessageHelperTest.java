/*
 * Plays a player typing horn messages on the country chat page with the horn checkbox on, while
 * NativeGame stands in for the game's answers: the ban time, the horn price and whether corn
 * suffices. Each send goes through the send helper, which returns the latest dialog. The
 * sendHornMessage calls recorded by NativeGame show what the game received. The steps build on
 * each other, because the ConfigManager first-use flags and the NativeGame values carry over from
 * one send to the next.
 */
package com.dalrolio.ecg.chatui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.lib.R;

import org.cocos2dx.lib.NativeGame;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A horn message typed on the country page: the first free horn asks once, the first paid horn
 * shows its gold price and checks the gold on OK, and a horn without enough gold only tells so.
 * What goes out is handed to the game (sendHornMessage).
 */
@RunWith(RobolectricTestRunner.class)
public class HornMessageHelperTest {

    @After
    public void stop() {
        WebSocketManager.getInstance().disconnect();
        ChatTestEnv.http.setSwitch("ecg_chat_horn", false);
    }

    @Test
    public void hornMessagesAskTheirPriceOnceAndNeedGold() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("ecg_chat_horn", true);
        Activity game = ChatTestEnv.startChat();
        // A ban time of 0 and a price of 0 make the first horns allowed and free.
        NativeGame.set("getHornBanedTime", 0);
        NativeGame.set("isHornEnough", 0);
        ChatUIManager.getInstance().showChatActivity(game, 0);
        Intent intent = shadowOf(game).getNextStartedActivity();
        ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class, intent).setup().get();
        // An await whose condition is already true, used here only for the wait it performs before
        // the page is read.
        ChatTestEnv.await(() -> true);
        View page = screen.findViewById(R.id.ect_chatui_chat_inputview);
        // the country conversation is on the page once its input has its hint
        ChatTestEnv.await(() -> ((EditText) page.findViewById(R.id.ecg_chatui_input_edit)).getHint() != null);
        // a player who never sent a horn
        com.dalrolio.chatservice.model.ConfigManager.isFirstUserHorn = true;
        com.dalrolio.chatservice.model.ConfigManager.isFirstUserCornForHorn = true;
        ((CheckBox) page.findViewById(R.id.ecg_chatui_input_horn)).setChecked(true);

        // the first free horn asks before it goes
        Dialog ask = send(page, "hear ye");
        assertNotNull(ask);
        assertEquals(View.GONE, ask.findViewById(R.id.horn_message_gold_layout).getVisibility());
        // Nothing reaches the game until the dialog's OK is pressed.
        assertEquals(0, NativeGame.calls("sendHornMessage").size());
        ask.findViewById(R.id.horn_message_ok_layout).performClick();
        assertEquals("hear ye", NativeGame.lastCall("sendHornMessage")[0]);
        // The second argument is false for a free horn and true for the paid one further down.
        assertEquals(false, NativeGame.lastCall("sendHornMessage")[1]);
        // then free horns go at once
        assertFalse(send(page, "again").isShowing());
        ChatTestEnv.await(() -> "again".equals(NativeGame.lastCall("sendHornMessage")[0]));

        // the first paid horn shows its price; OK checks the gold
        NativeGame.set("isHornEnough", 300);
        NativeGame.set("isCornEnough", true);
        Dialog price = send(page, "paid");
        assertTrue(price.isShowing());
        assertEquals("300", ((TextView) price.findViewById(R.id.horn_message_gold_count)).getText().toString());
        price.findViewById(R.id.horn_message_ok_layout).performClick();
        assertEquals("paid", NativeGame.lastCall("sendHornMessage")[0]);
        assertEquals(true, NativeGame.lastCall("sendHornMessage")[1]);

        // not enough gold: a tip and nothing sent
        NativeGame.set("isCornEnough", false);
        Dialog tip = send(page, "poor");
        assertTrue(tip.isShowing());
        assertEquals(View.GONE, tip.findViewById(R.id.horn_message_gold_layout).getVisibility());
        // The three calls are "hear ye", "again" and "paid"; "poor" never reached the game.
        assertEquals(3, NativeGame.calls("sendHornMessage").size());
    }

    /** Types and sends the text; returns the dialog that is showing then (or the last one). */
    private static Dialog send(View page, String text) throws Exception {
        EditText edit = page.findViewById(R.id.ecg_chatui_input_edit);
        edit.setText(text);
        page.findViewById(R.id.ecg_chatui_input_message).performClick();
        ChatTestEnv.await(() -> true);
        return ShadowDialog.getLatestDialog();
    }
}
