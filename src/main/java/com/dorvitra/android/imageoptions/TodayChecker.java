/*
 * Tests whether an epoch-millisecond timestamp falls inside the current local day. It builds
 * midnight and the day's last millisecond from default-zone Calendars, then compares the timestamp
 * against both.
 */
package com.dorvitra.android.imageoptions;

public final class TodayChecker {
	
	public static boolean isWithinToday(long ms) {
		boolean rst = false;
		// Each Calendar starts at the current instant, and only its time-of-day fields are
		// overwritten, so the date stays today.
		java.util.Calendar calendarStart = java.util.Calendar.getInstance();
		calendarStart.set(java.util.Calendar.HOUR_OF_DAY, 0);
		calendarStart.set(java.util.Calendar.MINUTE, 0);
		calendarStart.set(java.util.Calendar.SECOND, 0);
		calendarStart.set(java.util.Calendar.MILLISECOND, 0);

		java.util.Calendar calendarEnd = java.util.Calendar.getInstance();
		calendarEnd.set(java.util.Calendar.HOUR_OF_DAY, 23);
		calendarEnd.set(java.util.Calendar.MINUTE, 59);
		calendarEnd.set(java.util.Calendar.SECOND, 59);
		calendarEnd.set(java.util.Calendar.MILLISECOND, 999);

		TimeRange timeRange = new TimeRange();
		timeRange.setStart(calendarStart.getTime().getTime());
		timeRange.setEnd(calendarEnd.getTime().getTime());
		
		// Both bounds are exclusive. A timestamp exactly at 00:00:00.000 or at 23:59:59.999 today
		// returns false, while noon today returns true.
		if (ms > timeRange.getStart() && ms < timeRange.getEnd())
			rst = true;
		return rst;
	}
}
