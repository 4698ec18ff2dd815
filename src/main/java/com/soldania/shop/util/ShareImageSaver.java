/*
 * Runs ScreenshotUtils.saveToAlbum on a new thread and posts the boolean result through a Handler
 * on the main looper, so the SaveCallback methods always run on the main thread.
 */
package com.soldania.shop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Saves a picture into the album off the main thread and reports the outcome on the main thread.
 */
public class ShareImageSaver {

    public interface SaveCallback {
        void onSuccess();

        void onFailure();
    }

    public static void saveImage(final Context context, final Bitmap bitmap, final SaveCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The application context is passed, so the background work holds no reference to
                // an activity that may close in the meantime.
                final boolean saved = ScreenshotUtils.saveToAlbum(context.getApplicationContext(), bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the save still happens and its result is
                        // dropped.
                        if (callback == null) {
                            return;
                        }
                        if (saved) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
