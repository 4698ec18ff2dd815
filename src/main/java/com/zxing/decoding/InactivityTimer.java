/*
 * Closes the scan screen after INACTIVITY_MILLIS without activity (a decode counts as one).
 */
package com.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps one delayed finisher on the main looper; each onActivity call pushes the deadline back,
 * and shutdown removes it.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_MILLIS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        // The countdown starts as soon as the timer is built.
        onActivity();
    }

    public void onActivity() {
        // Removing before posting keeps at most one finisher pending, so the deadline counts from
        // the latest activity.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_MILLIS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
