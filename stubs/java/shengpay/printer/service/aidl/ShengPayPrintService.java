/*
 * Stand-in for the ShengPay terminal's printer service, a device SDK that no registry serves.
 * The app binds it explicitly to com.shengpay.smartpos.shengpaysdk/.Service.TerminalService and
 * keeps it in CmppApp. Called members only. The Stub queues lines from initPrinter on and prints
 * them onto terminal.standin.Paper at commitPrint; out of paper, the queued job is dropped.
 */
package shengpay.printer.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import terminal.standin.Paper;

public interface ShengPayPrintService {

    void initPrinter(boolean clear) throws RemoteException;

    void setAppId(String appId) throws RemoteException;

    void setFontSize(int size) throws RemoteException;

    void setAlignment(int alignment) throws RemoteException;

    void setLineSpacing(int spacing) throws RemoteException;

    void setPrintDensity(int density) throws RemoteException;

    void printText(String text) throws RemoteException;

    void printQrCode(int alignment, String content, int size) throws RemoteException;

    void feedLines(int lines) throws RemoteException;

    void commitPrint() throws RemoteException;

    class Stub extends Binder implements ShengPayPrintService {
        /** Queued lines; a QR code is queued as its content behind QR_MARK. */
        private static final String QR_MARK = "\u0000qr:";
        private final List<String> queue = new ArrayList<>();

        public static ShengPayPrintService asInterface(IBinder binder) {
            if (binder instanceof ShengPayPrintService) {
                return (ShengPayPrintService) binder;
            }
            return binder == null ? null : new Stub();
        }

        @Override
        public synchronized void initPrinter(boolean clear) {
            queue.clear();
        }

        @Override
        public void setAppId(String appId) {
        }

        @Override
        public void setFontSize(int size) {
        }

        @Override
        public void setAlignment(int alignment) {
        }

        @Override
        public void setLineSpacing(int spacing) {
        }

        @Override
        public void setPrintDensity(int density) {
        }

        @Override
        public synchronized void printText(String text) {
            queue.add(text == null ? "" : text);
        }

        @Override
        public synchronized void printQrCode(int alignment, String content, int size) {
            queue.add(QR_MARK + content);
        }

        @Override
        public synchronized void feedLines(int lines) {
            for (int i = 0; i < lines; i++) {
                queue.add("");
            }
        }

        @Override
        public synchronized void commitPrint() {
            if (!Paper.paperOut) {
                Paper.Head head = new Paper.Head();
                for (String item : queue) {
                    if (item.startsWith(QR_MARK)) {
                        Paper.qrCode(item.substring(QR_MARK.length()));
                    } else {
                        head.text(item);
                        head.newline();
                    }
                }
            }
            queue.clear();
        }
    }
}
