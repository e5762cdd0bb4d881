/*
 * Hands a task to the shared ThreadExecutor singleton and silently drops a null task.
 */
package com.dalrolio.chatservice.thread;

/**
 * Runs background work on the shared {@link ThreadExecutor}.
 */
public class ThreadExecutorWrapper {

	public static void executeTask(Runnable task) {
		if (task != null) {
			ThreadExecutor.getInstance().execute(task);
		}
	}
}
