/*
 * Starts, fires once or stops vibration through the system Vibrator obtained from the application
 * instance.
 */
package com.soldania.shop.util;

import android.content.Context;
import android.os.Vibrator;

import com.soldania.shop.app.CmppApp;

public class VibratorUtils {

    private static long[] PATTERN = new long[]{400, 800, 400, 800};

    public static void vibratePattern() {
        Vibrator vibrator = (Vibrator) CmppApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds, starting with a 400 ms
        // wait. Repeat index 1 keeps looping from the first 800 ms pulse until cancelVibration.
        vibrator.vibrate(PATTERN, 1);
    }

    public static void vibrateOnce() {
        Vibrator vibrator = (Vibrator) CmppApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500L);
    }

    public static void cancelVibration() {
        Vibrator vibrator = (Vibrator) CmppApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

}
