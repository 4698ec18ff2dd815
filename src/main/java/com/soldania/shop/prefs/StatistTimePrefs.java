package com.soldania.shop.prefs;

import com.orhanobut.hawk.Hawk;

/**
 * The last summary time range printed from the statistics screen, kept across restarts.
 */
public class StatistTimePrefs {

    private static final String KEY_START_TIME = "statist_start_time";
    private static final String KEY_END_TIME = "statist_end_time";

    public static void saveStartTime(String startTime) {
        Hawk.put(KEY_START_TIME, startTime);
    }

    public static void saveEndTime(String endTime) {
        Hawk.put(KEY_END_TIME, endTime);
    }

    /**
     * null when nothing was saved.
     */
    public static String getStartTime() {
        return Hawk.get(KEY_START_TIME);
    }

    public static String getEndTime() {
        return Hawk.get(KEY_END_TIME);
    }
}
