/*
 * Stand-in for the Landi terminal's printer (com.landicorp.android.eptapi.device), a device SDK
 * that no registry serves. Called members only. A Progress runs later on the main thread, as the
 * device service would: it prints onto terminal.standin.Paper and reports 0, or 240 when out of
 * paper; an exception thrown while printing ends it with onCrash.
 */
package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.QrCode;

import terminal.standin.Paper;

public class Printer {

    public enum Alignment {
        LEFT, CENTER
    }

    private final Paper.Head head = new Paper.Head();

    private Printer() {
    }

    public void setAutoTrunc(boolean autoTrunc) {
    }

    public void setMode(int mode) {
    }

    /**
     * Format settings are dropped in this stub, so every line prints at one size, unlike the Landi
     * device, which prints with the chosen scale and dot size.
     */
    public void setFormat(Format format) {
    }

    public void printText(String text) {
        head.text(text);
    }

    /**
     * The alignment is ignored in this stub, so centred text comes out like any other line, while
     * the device SDK aligns it.
     */
    public void printText(Alignment alignment, String text) {
        head.text(text);
    }

    public void printMid(String text) {
        head.text(text);
    }

    public void feedLine(int lines) {
        head.feed(lines);
    }

    /**
     * Alignment and height are ignored here, while the device draws the code at the given height
     * and alignment.
     */
    public void printQrCode(Alignment alignment, QrCode qrCode, int height) {
        head.flush();
        Paper.qrCode(qrCode.getContent());
    }

    public abstract static class Progress {

        public abstract void doPrint(Printer printer) throws Exception;

        public abstract void onFinish(int code);

        public abstract void onCrash();

        public void start() throws RequestException {
            if (!DeviceService.isLoggedIn()) {
                throw new RequestException("device service not logged in");
            }
            Paper.later(new Runnable() {
                @Override
                public void run() {
                    if (Paper.paperOut) {
                        onFinish(240);
                        return;
                    }
                    Printer printer = new Printer();
                    try {
                        doPrint(printer);
                    } catch (Exception e) {
                        printer.head.flush();
                        onCrash();
                        return;
                    }
                    printer.head.flush();
                    onFinish(0);
                }
            });
        }
    }

    public static class Format {

        public enum HzScale { HZ_SC1x1, HZ_SC1x2, HZ_SC2x2, HZ_SC3x3 }

        public enum HzSize { HZ_DOT16x16, HZ_DOT24x16, HZ_DOT24x24, HZ_DOT32x24 }

        public enum AscScale { ASC_SC1x1, ASC_SC1x2, ASC_SC2x2, ASC_SC3x3 }

        public enum AscSize { ASC_DOT5x7, ASC_DOT16x8, ASC_DOT24x12, ASC_DOT32x12 }

        public static final HzScale HZ_SC1x1 = HzScale.HZ_SC1x1;
        public static final HzScale HZ_SC1x2 = HzScale.HZ_SC1x2;
        public static final HzScale HZ_SC2x2 = HzScale.HZ_SC2x2;
        public static final HzScale HZ_SC3x3 = HzScale.HZ_SC3x3;
        public static final HzSize HZ_DOT16x16 = HzSize.HZ_DOT16x16;
        public static final HzSize HZ_DOT24x16 = HzSize.HZ_DOT24x16;
        public static final HzSize HZ_DOT24x24 = HzSize.HZ_DOT24x24;
        public static final HzSize HZ_DOT32x24 = HzSize.HZ_DOT32x24;
        public static final AscScale ASC_SC1x1 = AscScale.ASC_SC1x1;
        public static final AscScale ASC_SC1x2 = AscScale.ASC_SC1x2;
        public static final AscScale ASC_SC2x2 = AscScale.ASC_SC2x2;
        public static final AscScale ASC_SC3x3 = AscScale.ASC_SC3x3;
        public static final AscSize ASC_DOT5x7 = AscSize.ASC_DOT5x7;
        public static final AscSize ASC_DOT16x8 = AscSize.ASC_DOT16x8;
        public static final AscSize ASC_DOT24x12 = AscSize.ASC_DOT24x12;
        public static final AscSize ASC_DOT32x12 = AscSize.ASC_DOT32x12;

        public void setHzScale(HzScale scale) {
        }

        public void setHzSize(HzSize size) {
        }

        public void setAscScale(AscScale scale) {
        }

        public void setAscSize(AscSize size) {
        }
    }
}
