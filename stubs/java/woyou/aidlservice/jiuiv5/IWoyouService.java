/*
 * Stand-in for the Sunmi terminal's built-in printer service, a device SDK that no registry
 * serves. The app binds it by the action "woyou.aidlservice.jiuiv5.IWoyouService" and keeps it in
 * CmppApp. Called members only. The Stub prints onto terminal.standin.Paper; when out of paper
 * each print call reports through the callback's onRaiseException instead.
 */
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import terminal.standin.Paper;

public interface IWoyouService {

    void printerInit(ICallback callback) throws RemoteException;

    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void lineWrap(int lines, ICallback callback) throws RemoteException;

    void setFontName(String typeface, ICallback callback) throws RemoteException;

    void setFontSize(float fontSize, ICallback callback) throws RemoteException;

    void printText(String text, ICallback callback) throws RemoteException;

    void printTextWithFont(String text, String typeface, float fontSize, ICallback callback) throws RemoteException;

    void printColumnsText(String[] texts, int[] widths, int[] aligns, ICallback callback) throws RemoteException;

    void printQRCode(String content, int moduleSize, int errorLevel, ICallback callback) throws RemoteException;

    class Stub extends Binder implements IWoyouService {
        private final Paper.Head head = new Paper.Head();

        /**
         * For any non-null binder that is not itself a service, this gives a new local Stub with
         * its own empty head, where a real AIDL asInterface wraps the binder in a proxy to the
         * remote printer service.
         */
        public static IWoyouService asInterface(IBinder binder) {
            if (binder instanceof IWoyouService) {
                return (IWoyouService) binder;
            }
            return binder == null ? null : new Stub();
        }

        @Override
        public void printerInit(ICallback callback) {
            head.flush();
        }

        /**
         * Alignment, font name and font size are ignored here, unlike the Sunmi service, which
         * applies them to the text printed afterwards.
         */
        @Override
        public void setAlignment(int alignment, ICallback callback) {
        }

        @Override
        public void lineWrap(int lines, ICallback callback) throws RemoteException {
            if (canPrint(callback)) {
                head.feed(lines);
            }
        }

        @Override
        public void setFontName(String typeface, ICallback callback) {
        }

        @Override
        public void setFontSize(float fontSize, ICallback callback) {
        }

        @Override
        public void printText(String text, ICallback callback) throws RemoteException {
            if (canPrint(callback)) {
                head.text(text);
            }
        }

        @Override
        public void printTextWithFont(String text, String typeface, float fontSize, ICallback callback) throws RemoteException {
            printText(text, callback);
        }

        /** The columns are printed side by side on one line, each padded to its width. */
        @Override
        public void printColumnsText(String[] texts, int[] widths, int[] aligns, ICallback callback) throws RemoteException {
            // The aligns are ignored: every column is left-aligned, and the last column is never
            // padded, unlike the Sunmi service, which places each column by its alignment.
            if (canPrint(callback)) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < texts.length; i++) {
                    String text = texts[i] == null ? "" : texts[i];
                    row.append(text);
                    for (int pad = text.length(); i < texts.length - 1 && pad < widths[i]; pad++) {
                        row.append(' ');
                    }
                }
                head.flush();
                head.text(row.toString());
                head.newline();
            }
        }

        @Override
        public void printQRCode(String content, int moduleSize, int errorLevel, ICallback callback) throws RemoteException {
            if (canPrint(callback)) {
                head.flush();
                Paper.qrCode(content);
            }
        }

        private static boolean canPrint(ICallback callback) throws RemoteException {
            if (Paper.paperOut) {
                callback.onRaiseException(-1, "out of paper");
                return false;
            }
            return true;
        }
    }
}
