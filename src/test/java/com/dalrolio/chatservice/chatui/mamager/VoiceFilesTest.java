/*
 * Round-trips a voice message. Bytes are written to the recorder's output path and uploaded with
 * their MD5 and an id. The upload query must carry the signature from the fake game, the player,
 * the app id and media_type "sound", and the game must have signed exactly those values. A
 * received voice item is then downloaded through VoiceDownload and kept under its MD5 name. A
 * served file whose bytes don't match the item's MD5 is rejected.
 */
package com.dalrolio.chatservice.chatui.mamager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.file.FileMD5;
import com.dalrolio.chatservice.chatui.voice.VoiceDownload;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.net.WebSocketManager;

import org.cocos2dx.lib.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoiceFilesTest {

    @Test
    public void recordedVoiceIsUploadedSignedThenDownloadedAndCheckedAgainstItsMd5() throws Exception {
        ChatTestEnv.startChat();
        NativeGame.set("getAudioUploadParamMd5", "sig-1");
        // the recorder's file, as VoiceRecord gets it and fills it
        String path = ChatFileManager.getVoiceOutPath(UIManager.getContext());
        byte[] voice = "AAC voice bytes".getBytes("UTF-8");
        Files.write(new File(path).toPath(), voice);
        // The MD5 is taken from the same file, so the later download check passes for these bytes.
        String md5 = FileMD5.calculateMD5(new File(path));
        // the phone has room for the files okdownload writes there
        ShadowStatFs.registerStats(new File(path).getParentFile(), 1000, 1000, 1000);

        // The future turns the listener's callbacks into a blocking result; an upload error
        // completes it exceptionally, so get throws and the test fails.
        CompletableFuture<String[]> uploaded = new CompletableFuture<>();
        ChatFileManager.getInstance().uploadVoice(path, md5, "uuid-1", new ChatFileManager.FileUploadListener() {
            @Override
            public void onUploadComplete(String fileUrl, String extra) {
                uploaded.complete(new String[]{fileUrl, extra});
            }

            @Override
            public void onUploadError(String msg, String extra) {
                uploaded.completeExceptionally(new AssertionError(msg));
            }
        });
        // Waits at most 30 seconds; a stalled upload makes get time out instead of hanging the
        // run.
        String[] result = uploaded.get(30, TimeUnit.SECONDS);
        // The extra value given back is the id passed to uploadVoice.
        assertEquals("uuid-1", result[1]);
        // The newest recorded upload is this one; the dummy "x:/?" prefix lets Uri read its
        // parameters.
        Uri query = Uri.parse("x:/?" + ChatTestEnv.http.uploads().get(ChatTestEnv.http.uploads().size() - 1));
        assertEquals("sig-1", query.getQueryParameter("s"));
        assertEquals("u1", query.getQueryParameter("u"));
        assertEquals(WebSocketManager.getAppId(), query.getQueryParameter("a"));
        assertEquals("sound", query.getQueryParameter("media_type"));
        // the game signed the app id, the file's MD5, the same time and the player
        assertArrayEquals(new Object[]{WebSocketManager.getAppId(), md5, query.getQueryParameter("t"), "u1"},
                NativeGame.lastCall("getAudioUploadParamMd5"));

        // a player receives the voice message: its file is fetched, checked and kept on the message
        ChannelManager.getInstance().getChannel(0, "country_12");
        MsgItem received = MsgItem.createVoiceItem(0, "u2", "", result[0], md5, 2);
        VoiceDownload.downloadVoice(received, "country_12", 0);
        // The kept file is named after the MD5 with an ".aac" ending, and its bytes are the
        // recorded ones.
        assertTrue(received.localFilePath.endsWith(md5 + ".aac"));
        assertTrue(Arrays.equals(voice, Files.readAllBytes(new File(received.localFilePath).toPath())));

        // a file whose MD5 does not match is not taken
        MsgItem corrupt = MsgItem.createVoiceItem(0, "u2", "", ChatTestEnv.http.putFile("bad.aac", "other".getBytes("UTF-8")),
                "0123456789abcdef0123456789abcdef", 2);
        VoiceDownload.downloadVoice(corrupt, "country_12", 0);
        // A mismatched file is not taken, so the item gets no local path.
        assertEquals("", corrupt.localFilePath);
    }
}
