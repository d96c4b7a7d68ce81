/*
 * Mutable holder for a start and an end value. TodayChecker fills it with the millisecond bounds
 * of the current day.
 */
package com.dorvitra.android.imageoptions;

public final class TimeRange {
    private long start;
    private long end;

    public final long getStart() {
        return start;
    }

    public final void setStart(long param) {
        start = param;
    }

    public final long getEnd() {
        return end;
    }

    public final void setEnd(long param) {
        end = param;
    }

}
