/*
 * Wraps TrueTime's request in a Single. The with methods set the inherited settings and return
 * this, so they can be chained. initializeRx calls requestTime only when the Single is subscribed,
 * and emits the date or the exception.
 */
package com.dalrolio.chatservice.model.ntptime;

import java.util.Date;

import io.reactivex.Single;

/**
 * {@link TrueTime} as an Rx Single.
 */
public class TrueTimeRx extends TrueTime {

	public static TrueTimeRx build() {
		return new TrueTimeRx();
	}

	public TrueTimeRx withConnectionTimeout(int timeoutMs) {
		connectionTimeoutMs = timeoutMs;
		return this;
	}

	public TrueTimeRx withRetryCount(int count) {
		retryCount = count;
		return this;
	}

	public TrueTimeRx withLoggingEnabled(boolean enabled) {
		loggingEnabled = enabled;
		return this;
	}

	public Single<Date> initializeRx(final String ntpHost) {
		return Single.fromCallable(() -> requestTime(ntpHost));
	}
}
