/*
 * Runs the scan screen's decoding: on the main looper it takes a frame from CameraManager every
 * FRAME_MILLIS and decodes it with ZXing core until a code is found, then hands the result and
 * the frame to the DecodeCallback once.
 */
package com.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;
import com.zxing.view.ViewfinderView;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Decoding runs on the main thread itself: each DECODE message reads one frame, and a miss
 * re-posts DECODE, so the loop stops only on a hit or on quitSynchronously.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    /**
     * Waiting 200 ms between attempts caps decoding at five tries a second.
     */
    private static final long FRAME_MILLIS = 200L;

    public interface DecodeCallback {
        void handleDecode(Result result, Bitmap barcode);

        void drawViewfinder();
    }

    private final DecodeCallback callback;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Cleared on a successful decode or on quit; once it is false, any DECODE message still queued
     * does nothing.
     */
    private boolean running = true;

    /** Null formats or character set leave ZXing's defaults: every format, detected charset. */
    public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                                  ViewfinderView viewfinderView, DecodeCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // The viewfinder is drawn once up front, and the first DECODE is queued at once rather
        // than after FRAME_MILLIS.
        callback.drawViewfinder();
        sendEmptyMessage(DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running || message.what != DECODE) {
            return;
        }
        CameraManager manager = CameraManager.get();
        // A missing CameraManager, a closed driver or no picture all give a null frame, which
        // counts as a miss and schedules the next try.
        Bitmap frame = manager == null ? null : manager.takeFrame();
        Result result = frame == null ? null : decode(frame);
        if (result != null) {
            // Stopping before the callback means the result is delivered only once, even if the
            // callback posts more messages.
            running = false;
            callback.handleDecode(result, frame);
        } else {
            sendEmptyMessageDelayed(DECODE, FRAME_MILLIS);
        }
    }

    public void quitSynchronously() {
        running = false;
        // Removing queued DECODE messages as well as clearing the flag stops the loop at once.
        removeMessages(DECODE);
    }

    private Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // getPixels fills ARGB ints row by row with stride width, the layout that
        // RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset runs after every attempt, hit or miss, clearing the sub-readers' state while
            // keeping the hints for the next frame.
            reader.reset();
        }
    }
}
