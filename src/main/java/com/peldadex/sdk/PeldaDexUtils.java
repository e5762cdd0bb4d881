/*
 * Shares one lazily created cached thread pool for SDK background work, with threads named
 * sdk_sub_t at maximum priority. Also provides a text check that treats the literal string "null"
 * as empty.
 */
package com.peldadex.sdk;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PeldaDexUtils {
    private static ExecutorService mExecutorService;

    public static ExecutorService getThreadPool() {
        // The pool is created on the first call and returned on every later call.
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool(new MyThreadFactory());
        }
        return mExecutorService;
    }

    private static class MyThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("sdk_sub_t");
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    }

    public static boolean isTextEmpty(String str) {
        return TextUtils.isEmpty(str) || TextUtils.equals(str, "null");
    }
}
