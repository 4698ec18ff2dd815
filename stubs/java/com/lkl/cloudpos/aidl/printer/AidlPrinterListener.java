/*
 * Stand-in for the Lakala printer's result callback (com.lkl.cloudpos.aidl.printer), a device
 * SDK that no registry serves. Called members only; the app subclasses Stub.
 */
package com.lkl.cloudpos.aidl.printer;

import android.os.Binder;
import android.os.RemoteException;

public interface AidlPrinterListener {

    void onError(int error) throws RemoteException;

    void onPrintFinish() throws RemoteException;

    abstract class Stub extends Binder implements AidlPrinterListener {
    }
}
