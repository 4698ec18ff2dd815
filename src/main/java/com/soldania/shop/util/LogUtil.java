package com.soldania.shop.util;

import com.orhanobut.logger.Logger;

/**
 * App log front door. Every call goes to the orhanobut Logger, whose adapters CmppApp adds at
 * start (console and disk). Messages are passed as they are, never as format strings.
 */
public class LogUtil {

    private static final String TAG = "CMPP";

    public static void log(String msg) {
        Logger.log(Logger.DEBUG, TAG, msg, null);
    }

    public static void logMessage(String msg) {
        Logger.log(Logger.DEBUG, TAG, msg, null);
    }

    /**
     * Logs "className---method---msg".
     */
    public static void logMessage(String className, String method, String msg) {
        Logger.log(Logger.DEBUG, TAG, className + "---" + method + "---" + msg, null);
    }

    public static void logMessage2(String msg) {
        Logger.log(Logger.INFO, TAG, msg, null);
    }

    public static void logDebug(String msg) {
        Logger.log(Logger.DEBUG, TAG, msg, null);
    }

    public static void logDebug(String tag, String className, String method, String msg) {
        Logger.log(Logger.DEBUG, tag, className + "---" + method + "---" + msg, null);
    }

    public static void logInfo(String tag, String className, String method, String msg) {
        Logger.log(Logger.INFO, tag, className + "---" + method + "---" + msg, null);
    }

    public static void logError(String tag, String className, String method, String msg) {
        Logger.log(Logger.ERROR, tag, className + "---" + method + "---" + msg, null);
    }

    public static void logTagged(String tag, String className, String msg) {
        Logger.log(Logger.DEBUG, tag, className + "---" + msg, null);
    }
}
