/*
 * Stand-in for the Lakala terminal's printer (com.lkl.cloudpos.aidl.printer), a device SDK that
 * no registry serves. Called members only. The Stub prints onto terminal.standin.Paper and
 * answers the listener later on the main thread. State 0 is ready, 1 is out of paper.
 */
package com.lkl.cloudpos.aidl.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import terminal.standin.Paper;

public interface AidlPrinter {

    int getPrinterState() throws RemoteException;

    void setPrinterGray(int gray) throws RemoteException;

    void printText(List<PrintItemObj> items, AidlPrinterListener listener) throws RemoteException;

    void printBmp(int offset, int width, int height, Bitmap bitmap, AidlPrinterListener listener) throws RemoteException;

    class Stub extends Binder implements AidlPrinter {
        public static AidlPrinter asInterface(IBinder binder) {
            if (binder instanceof AidlPrinter) {
                return (AidlPrinter) binder;
            }
            return binder == null ? null : new Stub();
        }

        @Override
        public int getPrinterState() {
            return Paper.paperOut ? 1 : 0;
        }

        /**
         * The gray level is ignored in this stub, while the Lakala printer sets its print darkness
         * from it.
         */
        @Override
        public void setPrinterGray(int gray) {
        }

        @Override
        public void printText(List<PrintItemObj> items, AidlPrinterListener listener) {
            if (!Paper.paperOut) {
                Paper.Head head = new Paper.Head();
                for (PrintItemObj item : items) {
                    head.text(item.getText());
                    head.newline();
                }
            }
            answer(listener);
        }

        /**
         * Offset, width and height are ignored here, so the whole bitmap goes to the paper as
         * given, while the device uses them to place it.
         */
        @Override
        public void printBmp(int offset, int width, int height, Bitmap bitmap, AidlPrinterListener listener) {
            if (!Paper.paperOut) {
                Paper.bitmap(bitmap);
            }
            answer(listener);
        }

        private static void answer(final AidlPrinterListener listener) {
            final boolean out = Paper.paperOut;
            Paper.later(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (out) {
                            listener.onError(1);
                        } else {
                            listener.onPrintFinish();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
