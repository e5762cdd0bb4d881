/*
 * Checks that a chat start with the debug-database switch and a configured version uploads the
 * chat's SQLite file once and sends log lines of configured tags to the game's event log. The test
 * sets the server switches and config, then starts the chat. It creates an empty database file
 * where DBHelper looks for it and restarts the chat through initSwitch. It then waits until the
 * version stored in shared preferences reaches the configured value. A second initSwitch with the
 * same version must not add another upload tagged "db".
 */
package com.dalrolio.chatservice.chatui.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.model.db.DBHelper;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DebugDBUploadTest {

    /**
     * Counts the recorded uploads whose media_type is "db". Each query string gets a dummy scheme
     * and "/?" in front so Uri can parse it as a query; for example, "media_type=db&u=u1" adds 1
     * and "media_type=sound" adds 0.
     */
    private static int dbUploads() {
        int n = 0;
        for (String query : ChatTestEnv.http.uploads()) {
            n += "db".equals(Uri.parse("x:/?" + query).getQueryParameter("media_type")) ? 1 : 0;
        }
        return n;
    }

    /**
     * True as soon as one recorded postEventlog call has a second argument whose text holds the
     * JSON pair "logTag":"<tag>". Calls with fewer than two arguments are skipped, so they cannot
     * throw.
     */
    private static boolean dotted(String tag) {
        for (Object[] call : NativeGame.calls("postEventlog")) {
            if (call.length > 1 && String.valueOf(call[1]).contains("\"logTag\":\"" + tag + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void chatStartUploadsTheDatabaseOncePerConfiguredVersionAndDotsTheTaggedLogs() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("chat_debug_db_android", true);
        ChatTestEnv.http.setSwitch("analysis_click_new_chat_crash_android", true);
        // The awaited preference compares against androidDebugDBVersion 3, and ChatDebugManager is
        // the tag the dotted check looks for.
        ChatTestEnv.http.setConfig(new JSONObject("{\"log\":{\"androidDebugDBVersion\":3,\"androidDotLevel\":3,"
                + "\"androidDotTagArray\":[\"ChatDebugManager\"]}}"));
        try {
            ChatTestEnv.startChat();
            // the chat has its database from earlier play
            File db = new File(DBHelper.getDBFileAbsolutePath(UIManager.getContext()));
            db.getParentFile().mkdirs();
            // Opening and closing at once leaves a real, empty database file on disk, whose bytes
            // the upload is later compared with.
            SQLiteDatabase.openOrCreateDatabase(db, null).close();
            // the game starts the chat again, now able to sign uploads
            NativeGame.set("getAudioUploadParamMd5", "sig-db");
            // The baseline is taken after the first start, so uploads that start made are not
            // counted.
            int before = dbUploads();
            HashMap<String, String> nativeSwitches = new HashMap<>();
            nativeSwitches.put("chat_google_to_ali", "true");
            ECGNaviteAdapter.initSwitch(nativeSwitches);
            // The upload is finished when "u1db_version" in the "chat_debug_file" preferences
            // equals the configured 3; the default 0 means no version has been uploaded yet.
            ChatTestEnv.await(() -> UIManager.getContext().getSharedPreferences("chat_debug_file", 0).getInt("u1db_version", 0) == 3);
            assertEquals(before + 1, dbUploads());
            // The newest upload is the database one, and its body must match the file's bytes
            // exactly.
            byte[] uploaded = ChatTestEnv.http.uploadedFile(ChatTestEnv.http.uploads().size() - 1);
            assertTrue(Arrays.equals(Files.readAllBytes(db.toPath()), uploaded));
            // SDK logging: the debug log of a configured tag went to the game's event log
            assertTrue(dotted("ChatDebugManager"));

            // the same version is not uploaded again
            int starts = NativeGame.calls("onChatSwitchInitFinished").size();
            ECGNaviteAdapter.initSwitch(nativeSwitches);
            // A new onChatSwitchInitFinished call shows the second start finished; the extra
            // second gives any late upload time to be recorded before the count is checked.
            ChatTestEnv.await(() -> NativeGame.calls("onChatSwitchInitFinished").size() > starts);
            Thread.sleep(1000);
            assertEquals(before + 1, dbUploads());
        } finally {
            // Runs in finally, so the switches are off for later tests even when an assertion
            // fails.
            ChatTestEnv.http.setSwitch("chat_debug_db_android", false);
            ChatTestEnv.http.setSwitch("analysis_click_new_chat_crash_android", false);
        }
    }
}
