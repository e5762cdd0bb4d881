/*
 * Runs the Facebook share handler inside a Robolectric game activity with the Facebook SDK
 * initialised, and checks two paths. A photo share while the Facebook app is absent must show a
 * localized alert, post a notification to the native game and report failure to the listener. A
 * link share must start the SDK's dialog activity and pass that dialog's cancel answer back to the
 * game through notifyShareResult. setUp seeds the getLang:132198 text before the game starts, and
 * the alert is expected to show exactly that text.
 */
package com.mellaren.of.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;

import org.cocos2dx.lib.NativeGame;
import org.dalvaria.IF.IF;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {
    private IF game;

    @Before
    public void setUp() {
        // Clears what NativeGame recorded and was told to answer, so the lastCall assertions below
        // see only this test's calls.
        NativeGame.reset();
        NativeGame.set("getLang:132198", "Facebook is not installed");
        game = ShareTests.startGame(new Intent()).get();
        // As the app's lifecycle callbacks do when Facebook is on.
        FacebookSdk.setApplicationId("1234567890");
        // The id is set before sdkInitialize so the SDK starts with it. The callback manager is
        // then handed to the game, which the link test needs so the dialog's result comes back
        // through the activity.
        FacebookSdk.sdkInitialize(game.getApplicationContext());
        game.setCallbackManager(CallbackManager.Factory.create());
    }

    @Test
    public void photoWithoutTheFacebookAppTellsTheUserAndTheGame() throws Exception {
        File image = new File(game.getCacheDir(), "castle.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a small 40x30 PNG so the content points at a real image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareTests.Results results = new ShareTests.Results();
        // Type 1 with no link and an image path takes the photo branch. The link test below passes
        // a link and no image instead.
        ShareContent content = new ShareContent(1, "My castle", null, image.getAbsolutePath());
        ShareManager.create(content, results).share(content);
        // The share work runs on ShareManager's executor and posts back to the main thread, so
        // nothing is visible before this drain.
        ShareTests.drain();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Facebook is not installed",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The notification carries no payload. The listener gets {1, 2}, which is share type 1
        // with result 2, the same failure code the other share tests expect when an app is
        // missing.
        assertArrayEquals(new Object[]{"fb_app_not_install", null}, NativeGame.lastCall("postNotification"));
        assertArrayEquals(new int[]{1, 2}, results.last());
    }

    @Test
    public void linkOpensTheShareDialogWhoseAnswerTheGameHears() {
        // a normal permission, granted at install on a device
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ShareContent content = new ShareContent(1, "My castle", "http://127.0.0.1/castle", null);
        ShareManager.create(content, null).share(content);
        ShareTests.drain();
        // The SDK starts its dialog for a result from the game activity, so the test takes that
        // request and answers it itself.
        ShadowActivity.IntentForResult dialog = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());
        // the user closes the dialog, which answers as Facebook's dialog screen does
        shadowOf(game).receiveResult(dialog.intent, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(dialog.intent, null, new FacebookOperationCanceledException()));
        ShareTests.drain();
        // No listener was given to create, so the cancel reaches the game only as a
        // notifyShareResult call with type 1 and result 3.
        assertArrayEquals(new Object[]{1, 3}, NativeGame.lastCall("notifyShareResult"));
    }
}
