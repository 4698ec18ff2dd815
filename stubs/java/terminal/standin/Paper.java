/*
 * Stand-in for the paper roll of the terminals' built-in printers (Lakala, Landi, Sunmi, Fuiou,
 * ChinaPnR/HuiFu, ShengPay): device SDKs that no registry serves. Every printer stand-in writes
 * what it was asked to print here, so a print job can be read back.
 */
package terminal.standin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Paper {

    private static final List<String> LINES = new ArrayList<>();
    private static final List<String> QR_CODES = new ArrayList<>();
    private static final List<Bitmap> BITMAPS = new ArrayList<>();

    /** When set, every printer reports its make's "out of paper" state and prints nothing. */
    public static volatile boolean paperOut;

    private Paper() {
    }

    public static synchronized void line(String text) {
        LINES.add(text == null ? "" : text);
    }

    public static synchronized void qrCode(String content) {
        QR_CODES.add(content);
    }

    /** Keeps a copy: the app recycles a bitmap as soon as the print call returns. */
    public static synchronized void bitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            BITMAPS.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }

    public static synchronized List<String> qrCodes() {
        return new ArrayList<>(QR_CODES);
    }

    public static synchronized List<Bitmap> bitmaps() {
        return new ArrayList<>(BITMAPS);
    }

    public static synchronized void clear() {
        LINES.clear();
        QR_CODES.clear();
        BITMAPS.clear();
        paperOut = false;
    }

    /** Device answers arrive later, on the main thread, as a service's callbacks would. */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The line being printed: text comes in pieces and a newline ends the line. */
    public static class Head {
        private final StringBuilder pending = new StringBuilder();

        public void text(String text) {
            if (text == null) {
                return;
            }
            for (char c : text.toCharArray()) {
                if (c == '\n') {
                    newline();
                } else {
                    pending.append(c);
                }
            }
        }

        public void newline() {
            line(pending.toString());
            pending.setLength(0);
        }

        /** Each fed line ends the pending text first, as a paper feed does. */
        public void feed(int lines) {
            for (int i = 0; i < lines; i++) {
                newline();
            }
        }

        public void flush() {
            if (pending.length() > 0) {
                newline();
            }
        }
    }
}
