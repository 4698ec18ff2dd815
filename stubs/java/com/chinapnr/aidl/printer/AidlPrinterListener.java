/*
 * Stand-in for the ChinaPnR/HuiFu printer's result callback (com.chinapnr.aidl.printer), a device
 * SDK that no registry serves. Called members only; the app subclasses Stub.
 */
package com.chinapnr.aidl.printer;

import android.os.Binder;
import android.os.RemoteException;

public interface AidlPrinterListener {

    void onError(int code, String msg) throws RemoteException;

    void onFinish() throws RemoteException;

    abstract class Stub extends Binder implements AidlPrinterListener {
    }
}
