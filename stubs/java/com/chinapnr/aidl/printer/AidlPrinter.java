/*
 * Stand-in for the ChinaPnR/HuiFu terminal's printer (com.chinapnr.aidl.printer), a device SDK
 * that no registry serves. Called members only. Status 1 is ready, 2 is out of paper. The Stub
 * prints onto terminal.standin.Paper either a script ("*text c|l TEXT", "*qrcode c CONTENT",
 * "*feedline N"; "!..." lines only set the printer up) or the lines added with addText, at
 * startPrinter; the listener is answered later on the main thread.
 */
package com.chinapnr.aidl.printer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import terminal.standin.Paper;

public interface AidlPrinter {

    int getStatus() throws RemoteException;

    void printScript(String script, Bundle options, AidlPrinterListener listener) throws RemoteException;

    void addText(Bundle format, String text) throws RemoteException;

    void setSpace(int space) throws RemoteException;

    void startPrinter(AidlPrinterListener listener) throws RemoteException;

    class Stub extends Binder implements AidlPrinter {
        private final List<String> added = new ArrayList<>();

        public static AidlPrinter asInterface(IBinder binder) {
            if (binder instanceof AidlPrinter) {
                return (AidlPrinter) binder;
            }
            return binder == null ? null : new Stub();
        }

        @Override
        public int getStatus() {
            return Paper.paperOut ? 2 : 1;
        }

        @Override
        public void printScript(String script, Bundle options, AidlPrinterListener listener) {
            if (!Paper.paperOut) {
                Paper.Head head = new Paper.Head();
                for (String command : script.split("\n")) {
                    String[] parts = command.split(" ", 3);
                    if ("*text".equals(parts[0])) {
                        head.text(parts.length > 2 ? parts[2] : "");
                        head.newline();
                    } else if ("*qrcode".equals(parts[0]) && parts.length > 2) {
                        Paper.qrCode(parts[2]);
                    } else if ("*feedline".equals(parts[0]) && parts.length > 1) {
                        head.feed(Integer.parseInt(parts[1].trim()));
                    }
                }
            }
            answer(listener);
        }

        /** Each call is one line; a text of "\n" alone is a blank line. */
        @Override
        public synchronized void addText(Bundle format, String text) {
            added.add("\n".equals(text) ? "" : text);
        }

        @Override
        public void setSpace(int space) {
        }

        @Override
        public synchronized void startPrinter(AidlPrinterListener listener) {
            if (!Paper.paperOut) {
                Paper.Head head = new Paper.Head();
                for (String text : added) {
                    head.text(text);
                    head.newline();
                }
            }
            added.clear();
            answer(listener);
        }

        private static void answer(final AidlPrinterListener listener) {
            final boolean out = Paper.paperOut;
            Paper.later(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (out) {
                            listener.onError(2, "out of paper");
                        } else {
                            listener.onFinish();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
