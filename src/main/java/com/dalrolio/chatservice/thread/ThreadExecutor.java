package com.dalrolio.chatservice.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executor for threads
 * <p>It uses a shared thread pool that reuses the same threads for every asynchronous task.</p>
 * <p>Thread pool can executes the enqueued Task as soon as possible.</p>
 */
public class ThreadExecutor extends ThreadPoolExecutor {

    /**
     * Sets the number of core threads in the thread pool
     */
    private static final int CORE_POOL_SIZE = 2;
    /**
     * Specifies the maximum number of threads to allow in the pool.
     */
    private static final int MAX_NUM_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 3;
    /**
     * Sets the amount of time an idle thread waits before terminating
     */
    private static final int KEEP_ALIVE_TIME = 2;

    /**
     * A thread factory provides manual control over creating threads.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // One counter is shared by every thread this factory creates, so names run #1, #2, …
        // across the whole pool.
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            //Every time a new Thread is requested from this factory, a number is appended to the name:
            return new Thread(runnable, "ThreadExecutor #" + mCount.getAndIncrement());
        }
    };

    /**
     * The holder class is initialized only on the first getInstance call, so the pool is created
     * lazily and exactly once, guarded by JVM class initialization.
     */
    private static class HolderClass {
        private static final ThreadExecutor instance = new ThreadExecutor(
                CORE_POOL_SIZE,
                MAX_NUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                //An unbounded queue holding the pending tasks
                new LinkedBlockingQueue<Runnable>(),
                //thread factory used for creating new threads
                sThreadFactory);
    }

    public static ThreadExecutor getInstance() {
        return HolderClass.instance;
    }

    public ThreadExecutor(int corePoolSize, int maxNumPoolSize, long keepAliveTime,
                           TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maxNumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        /**
         * Sets a new handler for method {@code execute} in case the Executor has no more available threads.
         */
        setRejectedExecutionHandler(new RejectedExecutionHandler() {
            /**
             * Method invoked when a task is rejected: drops the oldest queued task and retries.
             */
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                // After shutdown, a rejected task is dropped without running. Otherwise the oldest
                // queued task is discarded to make room for this one.
                if (!executor.isShutdown()) {
                    Runnable neverRun = executor.getQueue().poll();
                    executor.execute(runnable);
                }
            }
        });
    }

    public void execute(Runnable command) {
        super.execute(command);
    }

}
