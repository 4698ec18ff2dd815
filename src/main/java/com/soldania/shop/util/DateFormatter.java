/*
 * Lazily creates one shared holder for two SimpleDateFormat objects, hour-minute and full
 * date-time, using double-checked locking on the volatile instance field. Every caller receives
 * the same format objects, so a setting changed on one is seen by all.
 */
package com.soldania.shop.util;

import java.text.SimpleDateFormat;

public class DateFormatter {

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static volatile DateFormatter instance;

    private DateFormatter() {

    }

    public static DateFormatter getInstance() {
        if (instance == null) {
            synchronized (DateFormatter.class) {
                if (instance == null) {
                    instance = new DateFormatter();
                }
            }
        }
        return instance;
    }

    public String formatCurrentTime() {
        return fullFormat.format(System.currentTimeMillis());
    }

    public SimpleDateFormat getFullFormat() {
        return fullFormat;
    }

    /**
     * Returns the same object as getFullFormat.
     */
    public SimpleDateFormat getDateTimeFormat() {
        return fullFormat;
    }

    public SimpleDateFormat getTimeFormat() {
        return timeFormat;
    }
}
