/*
 * Checks the Weibo share reached through shareMessage with a title, a message and no listener,
 * when Weibo cannot be used. The user sees the alert text seeded for getLang:4100036, and the game
 * is told twice: nativeFbDialogResult with 2 and notifyShareResult with type 3 and result 2.
 */
package com.mellaren.of.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.cocos2dx.lib.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WeiBoShareTest {

    @Test
    public void withoutWeiboTheUserAndTheGameAreTold() {
        NativeGame.reset();
        // Seeded before the game starts, and the alert is expected to show exactly this text.
        NativeGame.set("getLang:4100036", "Weibo is not available");
        ShareTests.startGame(new Intent());

        // The game's old entry: a title and a message, with no listener.
        ShareManager.getWeiBoShare().shareMessage("My castle", "Level 30 now");
        // The alert and both native calls are only there after the executor and main looper have
        // been drained.
        ShareTests.drain();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Weibo is not available",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertArrayEquals(new Object[]{2}, NativeGame.lastCall("nativeFbDialogResult"));
        assertArrayEquals(new Object[]{3, 2}, NativeGame.lastCall("notifyShareResult"));
    }
}
