/*
 * Plays the guide video and the launch video through ECGNaviteAdapter, then checks the video
 * window, the VideoView's source and the calls the game receives. setUp clears FileProvider's
 * cached roots and starts the chat. It then swaps a fresh SplashVideoManager into the VideoManager
 * singleton, keeping the old one in runSplash for tearDown, and builds the game activity IF. Each
 * test plays a video and finds its FullScreenVideoFloatView among the window manager's root views.
 * It drives completion or skip through the shadows and waits on NativeGame's GL thread before it
 * reads the finish codes.
 */
package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.chatui.video.SplashVideoManager;
import com.dalrolio.chatservice.chatui.video.VideoManager;
import com.dalrolio.chatservice.chatui.video.impl.SplashVideoStore;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.util.MathUtil;
import com.dalrolio.chatservice.view.video.FullScreenVideoFloatView;

import org.cocos2dx.lib.NativeGame;
import org.dalvaria.IF.IF;
import org.dalvaria.IF.UtilApplication;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The new-player guide video as the game plays it (playNewPlayerGuideVideo): a video window over
 * the game, the finish code sent back, and the game's surface set up again; the launch video of the
 * chat's config over the game's start; the launch-video and open-chat questions.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGameCallsTest {

    /** A channel's build whose package the launch video plays on (this build's is not one). */
    public static class GooglePlayBuild extends UtilApplication {
        @Override
        public String getPackageName() {
            return "com.hcg.cok.gp";
        }
    }

    /**
     * The VideoManager field reached by reflection; setUp replaces its value and tearDown puts the
     * old one back.
     */
    private Field splash;
    /**
     * The splash manager VideoManager held before this test, restored afterwards so the singleton
     * is left as it was found.
     */
    private Object runSplash;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots for the JVM; each test has its own cache dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ChatTestEnv.startChat();
        // the launch video's manager reads the app it is made in, and each test has its own app
        splash = VideoManager.class.getDeclaredField("mSplashManager");
        splash.setAccessible(true);
        runSplash = splash.get(VideoManager.getInstance());
        splash.set(VideoManager.getInstance(), new SplashVideoManager());
        // the game's activity over the engine's, whose GL thread takes the calls to the game
        Robolectric.buildActivity(IF.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // no launch video is left for the later game starts of the run
        new SplashVideoStore().setVideoPath(UIManager.getContext(), null);
        splash.set(VideoManager.getInstance(), runSplash);
    }

    /**
     * Searches every root view the window manager holds and returns the video window, or null once
     * it has been removed; the tests use the null to check that the window closed.
     */
    private FullScreenVideoFloatView videoWindow() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root instanceof FullScreenVideoFloatView) {
                return (FullScreenVideoFloatView) root;
            }
        }
        return null;
    }

    /**
     * Keeps the names of recorded game calls that are among the given ones, in call order and with
     * repeats, so a test can assert the sequence.
     */
    private static List<String> callNames(String... names) {
        List<String> found = new ArrayList<>();
        for (NativeGame.Call call : NativeGame.calls()) {
            if (List.of(names).contains(call.name)) {
                found.add(call.name);
            }
        }
        return found;
    }

    private static void playGuideVideo(String url) throws Exception {
        // Writes a four-byte file where the guide video's cached copy lives under the host's cache
        // dir, so both the folder-qualified and the bare name have a file to play.
        File cached = new File(ChatServiceController.hostActivity.getCacheDir(), "player_guide_video/intro.mp4");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        // The four numbers after the URL are passed through as given; idling the main looper lets
        // the posted window be added before the test looks for it.
        ECGNaviteAdapter.playNewPlayerGuideVideo(url, 0, 100, 720, 505);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void guideVideoPlaysInItsWindowAndReportsTheFinish() throws Exception {
        playGuideVideo("assets/guide/intro.mp4");

        FullScreenVideoFloatView window = videoWindow();
        assertNotNull(window);
        VideoView video = window.findViewById(R.id.screen_video_container);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("player_guide_video/intro.mp4"));
        // Nothing is reported to the game while the video is still playing.
        assertNull(NativeGame.lastCall("playNewPlayerGuideVideoFinish"));

        // Completion is fired by hand through the shadow's listener; the finish reaches the game
        // on its GL thread, hence the wait before code 3 is read.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        assertArrayEquals(new Object[]{3}, NativeGame.lastCall("playNewPlayerGuideVideoFinish"));
        assertNull(videoWindow());
    }

    @Test
    public void guideVideoNamedWithoutAFolderPlaysFromItsCachedCopy() throws Exception {
        playGuideVideo("intro.mp4");

        VideoView video = videoWindow().findViewById(R.id.screen_video_container);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("player_guide_video/intro.mp4"));
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        assertArrayEquals(new Object[]{3}, NativeGame.lastCall("playNewPlayerGuideVideoFinish"));
        assertNull(videoWindow());
    }

    @Test
    public void guideVideoSkipIsConfirmedThenReportedAndTheGameSurfaceIsSetUpAgain() throws Exception {
        playGuideVideo("assets/guide/intro.mp4");
        View skip = videoWindow().findViewById(R.id.screen_video_skip_icon);
        assertFalse(skip.isShown());
        // the skip shows once its offset (5 s) is over, and a tap on it asks first
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(skip.isShown());
        skip.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();

        assertNull(videoWindow());
        // The game's surface is paused and resumed before the finish is sent, in exactly that
        // order.
        assertEquals(List.of("nativeOnPause", "nativeOnResume", "playNewPlayerGuideVideoFinish"),
                callNames("nativeOnPause", "nativeOnResume", "playNewPlayerGuideVideoFinish"));
        assertArrayEquals(new Object[]{4}, NativeGame.lastCall("playNewPlayerGuideVideoFinish"));
    }

    @Test
    @Config(application = GooglePlayBuild.class)
    public void launchVideoOfTheConfigIsFetchedAndPlaysOverTheGameAtItsNextStart() throws Exception {
        // Gives the cache dir's file system 1000 blocks, all free and available, so space queries
        // made for the download see room.
        ShadowStatFs.registerStats(UIManager.getContext().getCacheDir(), 1000, 1000, 1000);
        String url = ChatTestEnv.http.putFile("launch.mp4", "launch video".getBytes("UTF-8"));
        // The md5 is taken over the same bytes the server serves for the URL, so the fetched file
        // matches its checksum.
        ChatTestEnv.http.setConfig(new JSONObject().put("launchVideo",
                new JSONObject().put("url", url).put("md5", MathUtil.md5("launch video"))));
        try {
            ChatTestEnv.startChat();
            // The fetch finishes after start-up returns, so the test polls until the store holds a
            // video path.
            ChatTestEnv.await(() -> new SplashVideoStore().getVideoPath(UIManager.getContext()) != null);
        } finally {
            // Clearing the config in finally keeps later chat starts from being offered a launch
            // video.
            ChatTestEnv.http.setConfig(null);
        }

        // A new game start is what plays the stored video over the game.
        ActivityController<IF> game = Robolectric.buildActivity(IF.class).setup();
        NativeGame.awaitGLThread();
        VideoView video = videoWindow().findViewById(R.id.screen_video_container);
        // The stored file is named by the md5 of its URL, not by its own name.
        assertTrue(shadowOf(video).getVideoURIString().endsWith(MathUtil.md5(url)));
        assertFalse(ECGNaviteAdapter.doNotPlaylaunchVideoSwitch());
        // Pausing and resuming the game activity pauses and resumes the video with it.
        game.pause();
        assertFalse(video.isPlaying());
        game.resume();
        assertTrue(video.isPlaying());

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        assertNull(videoWindow());
        // The game hears the start before the finish, and each only once.
        assertEquals(List.of("startPlayLaunchVideo", "playLaunchVideoFinish"), callNames("startPlayLaunchVideo", "playLaunchVideoFinish"));
    }

    @Test
    public void missingGuideVideoIsReportedLost() {
        ECGNaviteAdapter.playNewPlayerGuideVideo("assets/guide/none.mp4", 0, 0, 0, 0);
        ShadowLooper.idleMainLooper();
        NativeGame.awaitGLThread();
        // get(0) takes the first finish call; with no file for none.mp4 the code is 2.
        assertEquals(2, NativeGame.calls("playNewPlayerGuideVideoFinish").get(0)[0]);

        // no launch video is set up, and the chat cannot open before its switches arrive
        assertTrue(ECGNaviteAdapter.doNotPlaylaunchVideoSwitch());
        assertFalse(ECGNaviteAdapter.isCanOpenChat());
    }
}
