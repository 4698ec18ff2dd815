/*
 * The scan screen's camera. A stand-in camera: a camera is a device, and there is none under
 * Robolectric, so this one shows the decoder a picture handed to setPicture while the driver is
 * open, instead of preview frames.
 */
package com.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;

    private boolean open;
    private boolean lightOn;
    private Bitmap picture;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public synchronized void closeDriver() {
        open = false;
        lightOn = false;
    }

    /** Returns whether the light is on afterwards; it can only be lit while the driver is open. */
    public synchronized boolean switchLight(boolean on) {
        lightOn = open && on;
        return lightOn;
    }

    /** Puts a picture in front of the lens; null takes it away. */
    public synchronized void setPicture(Bitmap picture) {
        this.picture = picture;
    }

    /** The current frame, or null while the driver is closed or nothing is in view. */
    public synchronized Bitmap takeFrame() {
        return open ? picture : null;
    }
}
