/*
 * Drives the Twitter share handler through sign-in and then the tweet composer, both started for a
 * result from the game activity. share starts a fresh game, queues the share and drains. signIn
 * answers the pending sign-in request and drains, so the composer request, if any, is next in the
 * shadow's queue. The listener gets {6, 1} when the composer returns OK, and {6, 2} when sign-in
 * is cancelled, the composer is closed, or the Twitter app is missing, in which case a localized
 * alert is shown as well.
 */
package com.mellaren.of.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalrolio.chatservice.gswitch.SwitchManager;

import org.cocos2dx.lib.NativeGame;
import org.dalvaria.IF.IF;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TwitterShareTest {
    private IF game;
    private ShadowActivity shadowGame;
    private final ShareTests.Results results = new ShareTests.Results();

    @Before
    public void setUp() {
        NativeGame.reset();
        NativeGame.set("getLang:4100046", "Twitter is not installed");
        SwitchManager.setNativeSwitch("share_twitter", true);
    }

    private void share(ShareContent content) {
        // Each call builds a new game, so shadowGame is replaced here and signIn reads the started
        // activities of that game.
        game = ShareTests.startGame(new Intent()).get();
        shadowGame = shadowOf(game);
        ShareManager.create(content, results).share(content);
        ShareTests.drain();
    }

    private ShadowActivity.IntentForResult signIn(int resultCode, Intent answer) {
        ShadowActivity.IntentForResult signIn = shadowGame.getNextStartedActivityForResult();
        // The sign-in request is addressed to the com.twitter.android package, which is why the
        // tests that expect it install that package first.
        assertEquals("com.twitter.android", signIn.intent.getPackage());
        shadowGame.receiveResult(signIn.intent, resultCode, answer);
        ShareTests.drain();
        return signIn;
    }

    @Test
    public void signInThenTweetThroughTheTwitterApp() {
        ShareTests.installApp("com.twitter.android");
        share(new ShareContent(6, "Join my kingdom", "https://game.example/k/12", null));

        // The OK answer carries tk, ts, user_id and screen_name extras, and with it the flow moves
        // on to the composer.
        signIn(Activity.RESULT_OK, new Intent().putExtra("tk", "token").putExtra("ts", "secret")
                .putExtra("user_id", 42L).putExtra("screen_name", "king"));

        ShadowActivity.IntentForResult composer = shadowGame.getNextStartedActivityForResult();
        // The composer is started with request code 120001 and a plain SEND intent.
        assertEquals(120001, composer.requestCode);
        assertEquals(Intent.ACTION_SEND, composer.intent.getAction());
        assertEquals("Join my kingdom https://game.example/k/12", composer.intent.getStringExtra(Intent.EXTRA_TEXT));

        shadowGame.receiveResult(composer.intent, Activity.RESULT_OK, null);
        ShareTests.drain();
        assertArrayEquals(new int[]{6, 1}, results.last());
    }

    @Test
    public void cancelledSignInOrClosedComposerFails() {
        ShareTests.installApp("com.twitter.android");
        share(new ShareContent(6, "Join my kingdom", null, null));
        signIn(Activity.RESULT_CANCELED, null);
        assertArrayEquals(new int[]{6, 2}, results.last());

        // A second share on the same game and shadow. Its sign-in answer has only tk and ts, which
        // is still enough to reach the composer, so the final {6, 2} comes from closing the
        // composer.
        ShareContent again = new ShareContent(6, "again", null, null);
        ShareManager.create(again, results).share(again);
        ShareTests.drain();
        signIn(Activity.RESULT_OK, new Intent().putExtra("tk", "token").putExtra("ts", "secret"));
        ShadowActivity.IntentForResult composer = shadowGame.getNextStartedActivityForResult();
        shadowGame.receiveResult(composer.intent, Activity.RESULT_CANCELED, null);
        ShareTests.drain();
        assertArrayEquals(new int[]{6, 2}, results.last());
    }

    @Test
    public void withoutTheTwitterAppTheUserIsTold() {
        // The Twitter package is not installed here, so no sign-in is started and the alert path
        // is taken.
        share(new ShareContent(6, "Join my kingdom", null, null));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Twitter is not installed",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertArrayEquals(new int[]{6, 2}, results.last());
    }
}
