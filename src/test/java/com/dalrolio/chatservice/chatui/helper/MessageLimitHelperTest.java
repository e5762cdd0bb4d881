/*
 * Checks the chat's message length limit and the tip shown when it is exceeded. With a limit of
 * 10, isLimit must measure the message text and never the channel key. showLimitTip must then open
 * a one-button dialog whose text comes from the fake game's getLang answer. The limit is set
 * through a static call, so @After puts it back for the tests that follow.
 */
package com.dalrolio.chatservice.chatui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrolio.chatservice.R;

import org.cocos2dx.lib.NativeGame;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The message length limit the chat input checks before sending, and the tip it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageLimitHelperTest {

    /** The limit is the chat's own setting: later tests start without it. */
    @After
    public void noLimit() {
        MessageLimitHelper.setLimit(-1);
    }

    @Test
    public void longMessageIsLimitedAndTipped() {
        // Reset and then start give a fresh fake game with no recorded calls and no answers.
        NativeGame.reset();
        NativeGame.start();
        // Answers are keyed as method name, colon, argument, so the tip's text lookup and the
        // button's label lookup return these strings.
        NativeGame.set("getLang:560000", "Your message is too long");
        NativeGame.set("getLang:confirm", "OK");
        MessageLimitHelper.setLimit(10);

        // without the per-channel config the message itself is measured, not the channel key
        assertTrue(MessageLimitHelper.isLimit("this is far too long", "country"));
        // "  short  " is 9 characters with its spaces, under 10. The 23-character key would exceed
        // the limit if it were the thing measured.
        assertFalse(MessageLimitHelper.isLimit("  short  ", "a_very_long_channel_key"));
        // An empty message is never over the limit.
        assertFalse(MessageLimitHelper.isLimit("", "country"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog needs a set-up Activity, and ShadowDialog keeps the latest dialog shown so
        // the test can inspect it.
        MessageLimitHelper.showLimitTip(activity);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        TextView content = tip.findViewById(R.id.ecg_chatui_custom_dialog_content);
        assertEquals("Your message is too long", content.getText().toString());
        // The tip has no title: only the content text and the right-hand button are visible, and
        // the left button's layout is gone too.
        assertEquals(View.GONE, tip.findViewById(R.id.ecg_chatui_custom_dialog_title_layout).getVisibility());
        Button ok = tip.findViewById(R.id.ecg_chatui_custom_dialog_right_button);
        assertEquals("OK", ok.getText().toString());
        assertEquals(View.GONE, tip.findViewById(R.id.ecg_chatui_custom_dialog_left_button_layout).getVisibility());
    }
}
