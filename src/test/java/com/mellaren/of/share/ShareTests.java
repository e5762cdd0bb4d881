/*
 * Helpers the share tests have in common: starting the game activity with Facebook off, draining
 * the share executor and the main looper, registering a package by name with Robolectric's package
 * manager, and a listener that collects results. Assertions about asynchronous share work come
 * only after drain, because handlers queue work on ShareManager.sExecutor and then post back to
 * the main thread.
 */
package com.mellaren.of.share;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.dalvaria.IF.IF;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The game's activity as the share handlers see it, and a listener that keeps the results.
 */
final class ShareTests {
    private ShareTests() {
    }

    /**
     * Starts the game activity, which binds every share handler to itself (ShareManager.init).
     * Facebook is off, as the launcher sets it.
     */
    static ActivityController<IF> startGame(Intent launch) {
        ActivityController<IF> game = Robolectric.buildActivity(IF.class, launch);
        // The flag is set on the built activity before setup, so create already runs with Facebook
        // off.
        game.get().facebookEnabled = false;
        return game.setup();
    }

    /** Lets the share thread and then the main thread run what was posted to them. */
    static void drain() {
        // Each round queues a countdown task on ShareManager.sExecutor, waits up to ten seconds
        // for it, and then runs everything pending on the main looper. Four rounds let a chain of
        // posts go back and forth between the two threads that many times. If the wait times out,
        // await's false result is ignored and the round goes on.
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            ShareManager.sExecutor.execute(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Rethrows the interrupt unchecked, so callers of drain need no throws clause.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Each result as {shareType, result}. */
    static final class Results implements IShare.ShareListener {
        /**
         * Results can arrive from other threads, so onShareResult and last synchronize on this
         * object.
         */
        final List<int[]> got = new ArrayList<>();

        @Override
        public synchronized void onShareResult(int shareType, int result) {
            got.add(new int[]{shareType, result});
        }

        synchronized int[] last() {
            // Returns null until the first result arrives. VkShareTest polls on this while the
            // wall post completes.
            return got.isEmpty() ? null : got.get(got.size() - 1);
        }
    }
}
