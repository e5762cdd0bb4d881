/*
 * Robolectric tests of the VoicePlayer singleton. Each voice gets a file of a few bytes, and
 * ShadowMediaPlayer is given its length, so advancing the main looper by that many milliseconds
 * finishes playback. The listeners append to one shared events list, which checks both the order
 * and the kind of callbacks. NativeGame's recorded pause and resume calls show that background
 * music is paused for each voice that plays. The second test gets a voice from another player over
 * the test socket, downloads it from the test HTTP server and plays it.
 */
package com.dalrolio.ecg.chatui.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.PlayerClient;
import com.dalrolio.chatservice.chatui.mamager.ChatFileManager;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.data.model.impl.message.BaseMessage;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Voice messages play one at a time from their downloaded file, with the game's music paused
 * while they play; a voice whose file is missing does not play; another player's voice is fetched
 * before it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayerTest {

    /**
     * Callbacks appended as "name finish" or "name error" in the order they fire; JUnit gives each
     * test a fresh instance, so the list starts empty.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Builds a playable voice message from a 3-byte cache file. mediaDuration is in seconds, so
     * 2000 ms gives 2.
     */
    private IMessage voice(Activity activity, String name, int millis) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Registers the file's length with the shadow player so that it finishes after exactly
        // that much looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(millis, 0));
        MsgItem item = new MsgItem("u9", true, false, 0, MsgItem.POST_VOICE, "", 0);
        item.localFilePath = file.getPath();
        item.mediaDuration = millis / 1000;
        return BaseMessage.wrap(item);
    }

    private VoicePlayer.OnPlayListener listener(String name) {
        return new VoicePlayer.OnPlayListener() {
            @Override
            public void onPlayError() {
                events.add(name + " error");
            }

            @Override
            public void onPlayFinish() {
                events.add(name + " finish");
            }
        };
    }

    @Test
    public void playsOneVoiceAtATimeWithTheGameMusicPaused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UIManager.init(activity);
        // The player is a singleton and NativeGame records calls globally, so both are reset first
        // to make the call counts start at zero.
        VoicePlayer.getInstance().stopVoice();
        NativeGame.reset();
        IMessage first = voice(activity, "first.aac", 2000);
        IMessage second = voice(activity, "second.aac", 3000);

        VoicePlayer.getInstance().playVoice(first, listener("first"));
        assertTrue(VoicePlayer.getInstance().isPlaying(first));
        assertEquals(1, NativeGame.calls("pauseBackgroundMusic").size());
        // Running the looper for the full 2000 ms finishes the first voice, which fires its finish
        // callback and resumes the music.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(VoicePlayer.getInstance().isPlaying(first));
        assertEquals(1, NativeGame.calls("resumeBackgroundMusic").size());

        // a second voice stops the one playing
        VoicePlayer.getInstance().playVoice(first, listener("again"));
        // The expected events include "again finish", so stopping the voice that is playing still
        // reports finish to its listener.
        VoicePlayer.getInstance().playVoice(second, listener("second"));
        assertTrue(VoicePlayer.getInstance().isPlaying(second));
        assertFalse(VoicePlayer.getInstance().isPlaying(first));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        // a voice whose file is not there is refused
        new File(activity.getCacheDir(), "first.aac").delete();
        // The missing file gives only an error callback and no pause, which is why both music
        // counts end at 3 (first, again, second) and not 4.
        VoicePlayer.getInstance().playVoice(first, listener("gone"));

        assertEquals(Arrays.asList("first finish", "again finish", "second finish", "gone error"), events);
        assertEquals(3, NativeGame.calls("pauseBackgroundMusic").size());
        assertEquals(3, NativeGame.calls("resumeBackgroundMusic").size());
        assertFalse(VoicePlayer.getInstance().isPlaying(second));
    }

    /**
     * A voice another player sent to the country room arrives with its file's address, is fetched
     * (checked against its MD5) as its row prepares it, and plays.
     */
    @Test
    public void aVoiceAnotherPlayerSentIsFetchedAndPlays() throws Exception {
        ChatTestEnv.startChat();
        byte[] bytes = "AAC voice Bob sent".getBytes("UTF-8");
        // %032x pads the hex to 32 digits, restoring the leading zeros that BigInteger drops.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        // The test HTTP server serves the bytes and returns the URL that Bob's message carries as
        // mediaUrl.
        String url = ChatTestEnv.http.putFile("bob-voice.aac", bytes);
        // the phone has room for the files okdownload writes there
        ShadowStatFs.registerStats(new File(ChatFileManager.getVoiceOutPath(UIManager.getContext())).getParentFile(), 1000, 1000, 1000);
        PlayerClient bob = PlayerClient.login(ChatTestEnv.socket.url(), "u2", "Bob", "country_12");
        try {
            // roomId country_12 with channelType 0 is the same key used below in getChannel(0,
            // "country_12"); duration 2 is the value checked by getDuration.
            bob.send("chat.room", new JSONObject().put("roomId", "country_12").put("channelType", 0).put("msg", "voice")
                    .put("type", MsgItem.POST_VOICE).put("sendTime", 100).put("extra", new JSONObject().put("userLang", "en")
                            .put("post", MsgItem.POST_VOICE).put("mediaUrl", url).put("fileMd5", md5).put("duration", 2)));
            ChatChannel country = ChannelManager.getInstance().getChannel(0, "country_12");
            // The message arrives on the socket's thread, so the test polls until it shows up in
            // the channel list.
            ChatTestEnv.await(() -> country.msgList.stream().anyMatch(m -> url.equals(m.mediaUrl)));
            MsgItem item = country.msgList.stream().filter(m -> url.equals(m.mediaUrl)).findFirst().get();
            IMessage voice = BaseMessage.wrap(item);
            assertEquals(2, voice.getDuration());

            // prepare starts the download, and isValid becomes true only once the file is on disk.
            voice.prepare();
            ChatTestEnv.await(voice::isValid);
            // The downloaded path is known only after prepare, so its length is registered here
            // and not before.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UIManager.getContext(), Uri.fromFile(new File(voice.getLocalPath()))),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
            VoicePlayer.getInstance().playVoice(voice, listener("bob"));
            assertTrue(VoicePlayer.getInstance().isPlaying(voice));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(Arrays.asList("bob finish"), events);
        } finally {
            // Closes Bob and disconnects the shared socket even when an assertion fails, so no
            // connection carries into other tests.
            bob.closeBlocking();
            WebSocketManager.getInstance().disconnect();
        }
    }
}
