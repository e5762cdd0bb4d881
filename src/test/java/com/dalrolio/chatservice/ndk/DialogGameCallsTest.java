/*
 * Exercises the dialogs the game opens on a Cocos2dxActivity registered with UIManager: the
 * real-name form from showRealNameAuthView, the gate in VerifiedManager.checkVerified, and the
 * complaint box. A dialog appears only after the main looper runs, so each step idles the looper
 * before it reads ShadowDialog.getLatestDialog. Answers sent back to the game are read from
 * NativeGame's recorded calls, and the complaint text is read through a listener set on the
 * dialog.
 */
package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.verify.VerifiedManager;
import com.dalrolio.chatservice.view.dialog.ComplaintDialog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game's dialogs: real-name verification (the form the game opens and the check before a
 * message is sent) and the complaint box.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogGameCallsTest {

    /**
     * The engine's activity, built fresh before every test.
     */
    private Activity game;

    @Before
    public void setUp() throws Exception {
        ChatTestEnv.startChat();
        // the game's activity is the engine's, whose GL thread takes the calls to the game
        game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        UIManager.init(game);
    }

    @Test
    public void realNameFormSendsTheNameAndDocumentToTheGame() {
        ECGNaviteAdapter.showRealNameAuthView(true);
        ShadowLooper.idleMainLooper();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());

        Button confirm = form.findViewById(R.id.verified_confirm);
        // Confirming an empty form sends nothing, so no authNameAndIdCard call is recorded.
        confirm.performClick();
        assertNull(NativeGame.lastCall("authNameAndIdCard"));

        ((RadioButton) form.findViewById(R.id.verified_passport)).setChecked(true);
        ((EditText) form.findViewById(R.id.verified_name)).setText("Li Lei");
        ((EditText) form.findViewById(R.id.verified_id)).setText("E12345678");
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        // The game receives the name, the document number and a document type. With the passport
        // button checked, that type is 1.
        assertArrayEquals(new Object[]{"Li Lei", "E12345678", 1}, NativeGame.lastCall("authNameAndIdCard"));
        // A confirmed form that was sent closes itself.
        assertFalse(form.isShowing());

        // a form that can't be cancelled stays until the game closes it
        ECGNaviteAdapter.showRealNameAuthView(false);
        ShadowLooper.idleMainLooper();
        Dialog fixed = ShadowDialog.getLatestDialog();
        // Passing false hides the cancel button (GONE), so the player cannot leave the form.
        assertEquals(View.GONE, fixed.findViewById(R.id.verified_cancel).getVisibility());
        // Only this call dismisses the form that can't be cancelled.
        ECGNaviteAdapter.closeRealNameAuthView();
        ShadowLooper.idleMainLooper();
        assertFalse(fixed.isShowing());
    }

    @Test
    public void unverifiedPlayerIsAskedToVerifyBeforeSending() {
        // While the game has not answered isRealNameAuth with true, checkVerified returns false
        // and queues a dialog asking the player to verify.
        assertFalse(VerifiedManager.checkVerified(ChatServiceController.hostActivity));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once the game answers true, the same check passes without a dialog.
        NativeGame.set("isRealNameAuth", true);
        assertTrue(VerifiedManager.checkVerified(ChatServiceController.hostActivity));
    }

    @Test
    public void complaintBoxTakesOnlyText() {
        ECGNaviteAdapter.showComplaintView();
        ShadowLooper.idleMainLooper();
        ComplaintDialog dialog = (ComplaintDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A one-element array lets the anonymous listener hand the text back to the test.
        final String[] sent = new String[1];
        dialog.setOnComplaintListener(new ComplaintDialog.OnComplaintListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplaint(String txt) {
                sent[0] = txt;
            }
        });
        dialog.findViewById(R.id.dialog_ok).performClick();
        // With the input empty, pressing OK never reaches onComplaint.
        assertNull(sent[0]);
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText("  spam in country chat ");
        dialog.findViewById(R.id.dialog_ok).performClick();
        // Leading and trailing spaces are trimmed before the text is passed on.
        assertEquals("spam in country chat", sent[0]);
    }
}
