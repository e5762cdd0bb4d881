/*
 * Checks that formatDuration prints hours, minutes and seconds of a millisecond span without whole
 * days, and that isSameDay compares calendar days rather than elapsed time.
 */
package com.dalrolio.chatservice.chatui.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeHelperTest {
	@Test
	public void formatDurationDropsWholeDaysAndPadsEachField() {
		// 90061000 ms is 86400000 + 3600000 + 60000 + 1000, so one day, one hour, one minute and
		// one second; the day is dropped, leaving 01:01:01.
		assertEquals("01:01:01", TimeHelper.formatDuration(90061000L));
		// A negative span prints as zeros.
		assertEquals("00:00:00", TimeHelper.formatDuration(-5000L));
	}

	@Test
	public void isSameDayComparesCalendarDays() {
		long noon = 1700000000000L;
		assertTrue(TimeHelper.isSameDay(noon, noon + 1000L));
		// A full 24 hours later falls on another calendar day.
		assertFalse(TimeHelper.isSameDay(noon, noon + 24L * 3600 * 1000));
	}
}
