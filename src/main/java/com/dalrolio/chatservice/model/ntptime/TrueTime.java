/*
 * Keeps one synced server time in static fields shared by every instance. requestTime fills them,
 * and now() throws until it has succeeded once. After a sync, now() adds the uptime elapsed since
 * then, using elapsedRealtime, which keeps counting through sleep and ignores changes to the wall
 * clock.
 */
package com.dalrolio.chatservice.model.ntptime;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.net.InetAddress;
import java.util.Date;

/**
 * Time from an SNTP server (commons-net does the protocol): once initialised, now() is the
 * server's time carried forward by the device's uptime clock.
 */
public class TrueTime {

	private static volatile long sServerTimeMs;
	private static volatile long sUptimeAtSync;
	private static volatile boolean sInitialized;

	protected int connectionTimeoutMs = 30_000;
	protected int retryCount = 1;
	protected boolean loggingEnabled;

	public static boolean isInitialized() {
		return sInitialized;
	}

	public static Date now() {
		if (!sInitialized) {
			throw new IllegalStateException("TrueTime was not initialized");
		}
		// With a server time of 1,000,000 ms taken at uptime 5,000 ms, an uptime of 8,000 ms gives
		// 1,003,000 ms.
		return new Date(sServerTimeMs + (android.os.SystemClock.elapsedRealtime() - sUptimeAtSync));
	}

	/** Asks the host, trying retryCount times; returns the corrected time. */
	protected Date requestTime(String ntpHost) throws Exception {
		Exception last = null;
		// A retryCount of 0 or below still makes one attempt.
		for (int i = 0; i < Math.max(1, retryCount); i++) {
			NTPUDPClient client = new NTPUDPClient();
			try {
				client.setDefaultTimeout(connectionTimeoutMs);
				client.open();
				TimeInfo info = client.getTime(InetAddress.getByName(ntpHost));
				info.computeDetails();
				Long offset = info.getOffset();
				// When no offset could be computed, the device clock is used as it stands.
				sServerTimeMs = System.currentTimeMillis() + (offset == null ? 0 : offset);
				sUptimeAtSync = android.os.SystemClock.elapsedRealtime();
				// The flag is written after both times, so a thread that sees it true also sees
				// the values stored before it.
				sInitialized = true;
				return now();
			} catch (Exception e) {
				last = e;
			} finally {
				// A fresh client is opened and closed for every attempt, whether it succeeds or
				// fails.
				client.close();
			}
		}
		// When every attempt fails, only the last failure is thrown.
		throw last;
	}
}
