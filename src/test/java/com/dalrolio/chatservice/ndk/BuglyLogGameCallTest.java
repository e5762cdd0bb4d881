/*
 * Checks that ECGNaviteAdapter.buglyLog sends a game log line to the BuglyLog method that matches
 * its Android log level. Robolectric shadows BuglyLog so that each call is recorded as a string in
 * a static list. Log.ERROR is expected on e, and Log.ASSERT, a level the shadow has no method for,
 * is expected on v.
 */
package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A log line the game forwards (buglyLog) reaches the crash reporter's log at its level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.bugly.crashreport", shadows = BuglyLogGameCallTest.ShadowBuglyLog.class)
public class BuglyLogGameCallTest {

    /**
     * Static because the shadow's static methods write to it, so the list outlives a single test.
     */
    static final List<String> logged = new ArrayList<>();

    /** Records what reaches Bugly's log. */
    @Implements(className = "com.tencent.bugly.crashreport.BuglyLog", isInAndroidSdk = false)
    public static class ShadowBuglyLog {
        @Implementation
        protected static void e(String tag, String msg) {
            // Records the level letter, tag and message joined by single spaces, such as "e Battle
            // lost socket", which is the form the assertion compares.
            logged.add("e " + tag + " " + msg);
        }

        @Implementation
        protected static void v(String tag, String msg) {
            logged.add("v " + tag + " " + msg);
        }
    }

    @Test
    public void gameLogLinesReachTheCrashReporterAtTheirLevel() {
        // Cleared first because the list is static and may still hold lines from an earlier test
        // in the same JVM.
        logged.clear();
        ECGNaviteAdapter.buglyLog(Log.ERROR, "Battle", "lost socket");
        ECGNaviteAdapter.buglyLog(Log.ASSERT, "Battle", "odd level");
        assertEquals(Arrays.asList("e Battle lost socket", "v Battle odd level"), logged);
    }
}
