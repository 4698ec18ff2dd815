/*
 * Runs a one-shot countdown of 10 or 5 one-second intervals and calls the listener when it ends.
 * At most one timer exists at a time: start does nothing while one is active. Both a natural
 * finish and cancel clear the timer, so start can run again.
 */
package com.soldania.shop.countdown;

import android.os.CountDownTimer;

/**
 * 功能：倒计时类
 */

public class CountdownHelper {

    private long intervalMillis = 1000;

    private CountDownTimer timer;
    private CountdownFinishListener listener;

    public CountdownHelper(CountdownFinishListener listener) {
        this.listener = listener;
    }

    public void start(int type) {
        // Counted in units of intervalMillis: type 2 gives 5 × 1000 = 5000 ms, and any other type
        // gives 10000 ms.
        long millisInFuture = 10;
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                millisInFuture = 5;
        }
        if (timer == null) {
            timer = new CountDownTimer(millisInFuture * intervalMillis, intervalMillis) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    timer.cancel();
                    timer = null;
                    // Reached only on a natural finish, after the field is cleared; cancel never
                    // notifies the listener.
                    listener.onFinish();
                }
            };
            timer.start();
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
