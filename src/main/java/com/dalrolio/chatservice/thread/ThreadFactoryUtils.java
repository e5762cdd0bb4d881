/*
 * Builds thread and timer names for the chat service. Each factory numbers its daemon threads from
 * 1, and timers get a fixed prefix.
 */
package com.dalrolio.chatservice.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the chat service's threads and timers after their owner, e.g. "ecg-DBManager-1".
 */
public class ThreadFactoryUtils {

	public static ThreadFactory threadFactory(final String name) {
		// Each factory has its own counter, so two factories made with the same name both start at
		// -1.
		final AtomicInteger count = new AtomicInteger();
		return runnable -> {
			Thread thread = new Thread(runnable, "ecg-" + name + "-" + count.incrementAndGet());
			// Daemon threads do not keep the process alive when only they remain.
			thread.setDaemon(true);
			return thread;
		};
	}

	public static String timerName(String name) {
		return "ecg-timer-" + name;
	}
}
