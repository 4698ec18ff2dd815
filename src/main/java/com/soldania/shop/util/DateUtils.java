/*
 * Formats and parses date-time strings and durations with SimpleDateFormat in the default time
 * zone and locale. Each method builds its own format object, so no state is shared between calls.
 * The parsing methods fall back to the current time when the text does not match their pattern.
 */
package com.soldania.shop.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp);
    }

    /**
     * The separator goes between year, month and day, so "." gives the pattern yyyy.MM.dd
     * HH:mm:ss. Any letters in it are read as pattern letters.
     */
    public static String formatNowWithSeparator(String separator) {
        long currentTimeMillis = new Date().getTime();
        return new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd HH:mm:ss").format(currentTimeMillis);
    }

    public static String formatNowDash() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
    }

    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return getCurrentMillis();
    }

    public static String getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * Expects yyyy/MM/dd HH:mm:ss text and returns its month then day, each as two digits.
     * Unparsable text yields the current month and day.
     */
    public static String toMonthDay(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
        return sdf.format(date);
    }

    public static String formatNowSlash() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(System.currentTimeMillis());
    }

    /**
     * Splits the duration into whole hours, minutes and seconds and drops leftover milliseconds.
     * For example, 3,725,000 ms gives 1 h with 125,000 ms left, then 2 min and 5 s, printed as
     * "01:02:05". Values under ten get a leading zero, and hours of 100 or more print in full.
     */
    public static String formatHoursMinutesSeconds(
            long millisUntilFinished) {
        int hours = (int) (millisUntilFinished / (60 * 60 * 1000));
        long timeLeft = millisUntilFinished % (60 * 60 * 1000);
        int minutes = (int) (timeLeft / (1000 * 60));
        timeLeft = timeLeft % (1000 * 60);
        int seconds = (int) (timeLeft / 1000);
        return String.format("%s%d:%s%d:%s%d",
                hours < 10 ? "0" : "", hours,
                minutes < 10 ? "0" : "", minutes,
                seconds < 10 ? "0" : "", seconds);
    }

    /**
     * True when now is at or after the parsed yyyy-MM-dd HH:mm:ss moment. Unparsable text is
     * replaced by the current time, so it counts as expired.
     */
    public static boolean isExpired(String dateStr) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        long currentTimeMillis = System.currentTimeMillis();

        boolean result = currentTimeMillis >= date.getTime();

        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatNowWithPattern(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    public static String formatNowTime() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        return timeFormat.format(new Date());
    }

    /**
     * Like formatHoursMinutesSeconds, but whole hours are discarded first, so 3,725,000 ms prints
     * as "02:05".
     */
    public static String formatMinutesSeconds(long millisUntilFinished) {
        long timeLeft = millisUntilFinished % (60 * 60 * 1000);
        int minutes = (int) (timeLeft / (1000 * 60));
        timeLeft = timeLeft % (1000 * 60);
        int seconds = (int) (timeLeft / 1000);
        return String.format("%s%d:%s%d",
                minutes < 10 ? "0" : "", minutes,
                seconds < 10 ? "0" : "", seconds);
    }

    /**
     * Returns epoch milliseconds for yyyy-MM-dd HH:mm:ss text, or the current time when parsing
     * fails.
     */
    public static long parseToMillis(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date.getTime();
    }
}
