/*
 * Runs rewarded ads the way the game reaches them through ECGNaviteAdapter. Each callback to the
 * game is posted to the main looper and then to the engine's GL thread. Every step therefore idles
 * the looper and waits for the GL thread before reading NativeGame's recorded calls.
 * GoogleAdMobApiImpl.NO_FILL makes chosen units fail to load. AdMobVideoActivity reports the
 * result of the in-house video through playInsideRewerdVideoFinishCallBack. AdMobManager is
 * shared, so each test tears it down and clears NO_FILL.
 */
package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.VideoView;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.admob.AdMobManager;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.view.AdMobVideoActivity;
import com.hcg.cok.admob.GoogleAdMobApiImpl;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Rewarded ads as the game reaches them: the game starts its chat (initSwitch), loads an ad unit,
 * asks whether one can show, shows it and plays the Google advertise, and hears each result; the
 * in-house reward video screen reports a watched or a left video.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMobGameCallsTest {

    /**
     * The engine activity made for each test; it is also the context that starts the video
     * screens.
     */
    private Activity game;

    @Before
    public void setUp() throws Exception {
        ChatTestEnv.startChat();
        // the game's activity is the engine's, whose GL thread takes the calls to the game
        game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        UIManager.init(game);
    }

    @After
    public void tearDown() {
        // Destroys the shared manager and empties NO_FILL, so loaded units and no-fill units don't
        // leak into the next test.
        AdMobManager.getInstance().onDestroy();
        GoogleAdMobApiImpl.NO_FILL.clear();
    }

    @Test
    public void loadShowAndRewardReachTheGame() {
        ECGNaviteAdapter.initAdMob("unit-a");
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        // The load result reaches the game only after the looper is idled and the GL thread is
        // drained.
        assertArrayEquals(new Object[]{"unit-a"}, NativeGame.lastCall("onAdMobLoadFinish"));
        assertTrue(ECGNaviteAdapter.isCanShowAdMob("unit-a"));
        assertTrue(ECGNaviteAdapter.isCanPlayGoogleAds());
        // A unit that was never loaded cannot be shown.
        assertFalse(ECGNaviteAdapter.isCanShowAdMob("unit-unknown"));

        ECGNaviteAdapter.showAdMob("unit-a");
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        // The game hears the unit id followed by 1 and 1 once the ad has played.
        assertArrayEquals(new Object[]{"unit-a", 1, 1}, NativeGame.lastCall("onAdMobPlayFinish"));

        // the shown ad is replaced by a new load, which the Google advertise then plays
        assertTrue(ECGNaviteAdapter.isCanPlayGoogleAds());
        ECGNaviteAdapter.playGoogleAdvertise();
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        // The Google advertise both rewards the player and reports the in-house finish with 1 and
        // 1.
        assertNotNull(NativeGame.lastCall("rewardUserAfterPlayAdvertise"));
        assertArrayEquals(new Object[]{1, 1}, NativeGame.lastCall("playInsideRewerdVideoFinishCallBack"));
    }

    @Test
    public void unitWithoutAdsIsNeverReportedLoaded() {
        // Units in NO_FILL fail to load in the fake ad API.
        GoogleAdMobApiImpl.NO_FILL.add("unit-empty");
        ECGNaviteAdapter.initAdMob("unit-empty");
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        assertNull(NativeGame.lastCall("onAdMobLoadFinish"));
        assertFalse(ECGNaviteAdapter.isCanShowAdMob("unit-empty"));

        // an engine allowed no load attempt hears that no ad is ready, not success
        final boolean[] heard = new boolean[2];
        // The listener records whether it was called and with what success.
        AdMobManager.getInstance().initAdMob("unit-none", 1, 1, (unitId, success, code) -> {
            heard[0] = true;
            heard[1] = success;
        });
        ShadowLooper.idleMainLooper();
        assertTrue(heard[0]);
        assertFalse(heard[1]);
        // The failed load never reaches the game as a finished play.
        assertEquals(0, NativeGame.calls("onAdMobPlayFinish").size());
    }

    @Test
    public void inHouseRewardVideoReportsWatchedOrLeft() {
        Intent intent = new Intent(game, AdMobVideoActivity.class)
                .putExtra("ad_mob_video_url", "http://127.0.0.1/ads/reward_width_720_height_1280.mp4")
                .putExtra("ad_mob_video_path", new File(game.getCacheDir(), "reward.mp4").getAbsolutePath());
        AdMobVideoActivity watched = Robolectric.buildActivity(AdMobVideoActivity.class, intent).setup().get();
        VideoView video = watched.findViewById(R.id.ad_mob_video_container);
        // Fires the completion listener that the screen set on its VideoView, as if the video had
        // played to the end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        // A watched video reports 1, 0.
        assertArrayEquals(new Object[]{1, 0}, NativeGame.lastCall("playInsideRewerdVideoFinishCallBack"));

        // Clears recorded calls so the next check sees only the left video's report.
        NativeGame.reset();
        AdMobVideoActivity left = Robolectric.buildActivity(AdMobVideoActivity.class, intent).setup().get();
        left.findViewById(R.id.ad_mob_video_close_icon).performClick();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        // The close icon asks for confirmation; the neutral button leaves the video.
        leave.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        // A left video reports 0, 0, and the screen finishes.
        assertArrayEquals(new Object[]{0, 0}, NativeGame.lastCall("playInsideRewerdVideoFinishCallBack"));
        assertTrue(left.isFinishing());
    }

    @Test
    public void localTimerRewardReachesTheGameOnceThoughTheScreenPausesAfterIt() throws Exception {
        // the countdown of the URL's duration, not the player, completes the reward
        ECGNaviteAdapter.notifyUserSettingSwitchChange("game_reward_video_timer_ignore_is_play", true);
        Intent intent = new Intent(game, AdMobVideoActivity.class)
                .putExtra("ad_mob_video_url", "http://127.0.0.1/ads/name=reward&width=720&height=1280&duration=1.mp4");
        ActivityController<AdMobVideoActivity> screen = Robolectric.buildActivity(AdMobVideoActivity.class, intent).setup();
        // Each poll drains the GL thread before looking, since the report is delivered there.
        ChatTestEnv.await(() -> {
            NativeGame.awaitGLThread();
            return NativeGame.lastCall("playInsideRewerdVideoFinishCallBack") != null;
        });
        assertArrayEquals(new Object[]{1, 0}, NativeGame.lastCall("playInsideRewerdVideoFinishCallBack"));

        // Pausing and resuming the screen after the reward must not report it a second time.
        screen.pause().resume();
        // Waits longer than the URL's duration, so a restarted countdown would have had time to
        // report again.
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        assertEquals(1, NativeGame.calls("playInsideRewerdVideoFinishCallBack").size());
    }
}
