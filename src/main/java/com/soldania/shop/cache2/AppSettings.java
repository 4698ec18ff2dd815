package com.soldania.shop.cache2;

import com.soldania.shop.util.SpUtils;

/**
 * @Description APP 设置
 * @Classpath com.soldania.shop.cache2.AppSettings
 */
public class AppSettings {
    /**
     * 统计设置
     */
    public static void setStatisticsEnabled(boolean all) {
        // Each setter and its getter share one key string; changing either side alone leaves the
        // stored value unreadable. Defaults for keys never written come from SpUtils.getBoolean.
        SpUtils.putValue("app_all_statist", all);
    }

    /**
     * 小票自动检阅设置
     */
    public static void setAutoPrintCheckEnabled(boolean auto) {
        SpUtils.putValue("app_auto_print_check", auto);
    }

    /**
     * 推送语音设置
     */
    public static void setJpushVoiceEnabled(boolean jPushVoice) {
        SpUtils.putValue("app_jpush_voice", jPushVoice);
    }

    /**
     * 长震动设置
     */
    public static void setLongVibratorEnabled(boolean isLong) {
        SpUtils.putValue("app_long_vibrator", isLong);
    }

    public static void setVibratorEnabled(boolean vibrator) {
        SpUtils.putValue("app_open_vibrator", vibrator);
    }

    public static void setPrintEnabled(boolean printer) {
        SpUtils.putValue("app_open_print", printer);
    }

    public static boolean isStatisticsEnabled() {
        return SpUtils.getBoolean("app_all_statist");
    }

    public static boolean isAutoPrintCheckEnabled() {
        return SpUtils.getBoolean("app_auto_print_check");
    }

    public static boolean isJpushVoiceEnabled() {
        return SpUtils.getBoolean("app_jpush_voice");
    }
    public static boolean isLongVibratorEnabled() {
        return SpUtils.getBoolean("app_long_vibrator");
    }

    public static boolean isPrintEnabled() {
        return SpUtils.getBoolean("app_open_print");
    }

    /**
     * "app_open_print" is stored true when the print switch is turned off (MoreFragment stores
     * the switch inverted), so the stored flag itself says printing is disabled.
     */
    public static boolean isPrintDisabled() {
        return SpUtils.getBoolean("app_open_print");
    }

    public static boolean isVibratorEnabled() {
        return SpUtils.getBoolean("app_open_vibrator");
    }
}
