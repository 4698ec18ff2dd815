/*
 * Tests whether a Calendar's time of day falls inside fixed hour windows. Each check builds a
 * second Calendar on the same year, month and day at the given hour and minute, with zero seconds
 * and milliseconds, and compares the two instants. This makes every window include its start and
 * exclude its end.
 */
package com.soldania.shop.util;

import com.soldania.shop.app.ErrorMessages;

import java.util.Calendar;

public class TimeRangeUtils {

    /**
     * True from 15:00 up to but not including 17:00, so 16:59 is true and 17:00 is false. This is
     * exactly the gap between the first two trading windows.
     */
    public static boolean isWithinAfternoonPeriod(Calendar calendar) {
        boolean isMoreThan15 = TimeRangeUtils.isAtOrAfterHour(calendar, 15);
        boolean isLtThan17 = TimeRangeUtils.isBeforeHour(calendar, 17);
        return isMoreThan15 && isLtThan17;
    }

    public static boolean isInTradingHours(Calendar calendar) {
        boolean amStart = isAtOrAfterHour(calendar, 9);
        boolean amEnd = isBeforeHour(calendar, 15);
        boolean amTime = amStart && amEnd;
        boolean pmStart = isAtOrAfterHour(calendar, 17);
        boolean pmEnd = isBeforeHour(calendar, 23);
        boolean pmTime = pmStart && pmEnd;
        // From 23:00 no upper bound is checked, so the rest of the day passes. The 00:00 start
        // test is true for any time on the same day.
        boolean nightStart = isAtOrAfterHour(calendar, 23);
        boolean night2Start = isAtOrAfterHour(calendar, 0);
        boolean night2End = isBeforeHour(calendar, 2);
        boolean night2Time = night2Start && night2End;
        // Windows are 09–15, 17–23, 23–24 and 00–02, so 01:30 passes and 16:00 does not.
        return amTime || pmTime || nightStart || night2Time;
    }

    public static boolean isAtOrAfterHour(Calendar calendar, int hours) {
        return isAtOrAfterTime(calendar, hours, 0);
    }

    public static boolean isAtOrAfterTime(Calendar calendar, int hours, int minutes) {
        int yearDigit = calendar.get(Calendar.YEAR);
        int monthDigit = calendar.get(Calendar.MONTH);
        int dayDigit = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar nCalendar = Calendar.getInstance();
        nCalendar.set(yearDigit, monthDigit, dayDigit, hours, minutes, 0);
        nCalendar.set(Calendar.MILLISECOND, 0);
        int compareResult = calendar.compareTo(nCalendar);
        // A compareTo result of -1 means earlier, so any other result, including equality, counts
        // as at or after.
        return compareResult != -1;
    }

    public static boolean isBeforeHour(Calendar calendar, int hours) {
        return isBeforeTime(calendar, hours, 0);
    }

    public static boolean isBeforeTime(Calendar calendar, int hours, int minutes) {
        int yearDigit = calendar.get(Calendar.YEAR);
        int monthDigit = calendar.get(Calendar.MONTH);
        int dayDigit = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar nCalendar = Calendar.getInstance();
        nCalendar.set(yearDigit, monthDigit, dayDigit, hours, minutes, 0);
        nCalendar.set(Calendar.MILLISECOND, 0);
        int compareResult = calendar.compareTo(nCalendar);
        return compareResult == -1;
    }

    public static boolean isCurrentHourAllowed() {
        Calendar calendar = Calendar.getInstance();
        final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY is 0–23 and is boxed to an Integer for the contains lookup.
        return ErrorMessages.statusCodes.contains(currentHour);
    }


}
