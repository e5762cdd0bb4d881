/*
 * Keeps three thread pools indexed by level (urgent, local IO, network) and runs AsyncTasks or
 * Runnables on the one chosen. init must run before any other call, because the pool slots are
 * filled only there. A task that a level pool rejects goes to a single-thread backup pool through
 * rehHandler.
 */
package com.peldadex.sdk.utils;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskUtils {

    public static final int ASYNC_EXECUTOR_LEVEL_URGENT = 0;
    public static final int ASYNC_EXECUTOR_LEVEL_LOCAL_IO = 1;
    public static final int ASYNC_EXECUTOR_LEVEL_NETWORK = 2;

    /**
     * Indexed by the level constants 0 to 2; every slot is null until init runs.
     */
    private static ThreadPoolExecutor[] executors = new ThreadPoolExecutor[3];
    /**
     * One thread and a SynchronousQueue, so it takes a rejected task only while its thread is
     * free; otherwise execute throws, and the handler prints the error and the task is dropped.
     */
    private static final ThreadPoolExecutor backupExe = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    private static final RejectedExecutionHandler rehHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            try {
                backupExe.execute(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AsyncTaskUtils() {

    }

    public static <Params, Progress, Result> void exe(int level, AsyncTask<Params, Progress, Result> task,
                                                      @SuppressWarnings("unchecked") Params... params) {
        try {
            // A level outside 0 to 2 throws IllegalArgumentException, which is caught and printed,
            // so the task simply never runs; re-executing a task is caught the same way.
            task.executeOnExecutor(getExecutorByLevel(level), params);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <Params, Progress, Result> void exeIOTask(AsyncTask<Params, Progress, Result> task,
                                                            @SuppressWarnings("unchecked") Params... params) {
        try {
            task.executeOnExecutor(getExecutorByLevel(ASYNC_EXECUTOR_LEVEL_LOCAL_IO), params);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <Params, Progress, Result> void exeNetWorkTask(AsyncTask<Params, Progress, Result> task,
                                                                 @SuppressWarnings("unchecked") Params... params) {
        try {
            task.executeOnExecutor(getExecutorByLevel(ASYNC_EXECUTOR_LEVEL_NETWORK), params);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the exe methods, this lets exceptions reach the caller, including
     * IllegalArgumentException for a bad level.
     */
    public static void execute(final Runnable runnable, int level) {
        if (level < 0 || level > 2) {
            throw new IllegalArgumentException("wrong level");
        }

        executors[level].execute(runnable);
    }

    public static Executor getExecutorByLevel(int level) {
        if (level < 0 || level > 2) {
            throw new IllegalArgumentException("wrong level");
        }
        return executors[level];
    }

    public static void init() {
        // A SynchronousQueue holds nothing, so each new task needs a free thread; once 10 are
        // busy, further tasks go to rehHandler. The 3 core threads never time out here.
        executors[ASYNC_EXECUTOR_LEVEL_URGENT] = new ThreadPoolExecutor(3, 10, 5, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), rehHandler);
        // The unbounded queue makes tasks wait once three threads are busy, so this pool runs at
        // most three threads at a time.
        executors[ASYNC_EXECUTOR_LEVEL_LOCAL_IO] = new ThreadPoolExecutor(3, 15, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), rehHandler);
        // Core threads also expire after 10 idle seconds, letting the pool shrink to zero.
        executors[ASYNC_EXECUTOR_LEVEL_LOCAL_IO].allowCoreThreadTimeOut(true);
        // Grows to 10 threads like the urgent pool, with idle threads, core ones included, kept
        // for 30 seconds.
        executors[ASYNC_EXECUTOR_LEVEL_NETWORK] = new ThreadPoolExecutor(3, 10, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), rehHandler);
        executors[ASYNC_EXECUTOR_LEVEL_NETWORK].allowCoreThreadTimeOut(true);
    }

}
