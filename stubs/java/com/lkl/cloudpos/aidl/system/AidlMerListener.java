/*
 * Stand-in for the Lakala system service's merchant callback (com.lkl.cloudpos.aidl.system), a
 * device SDK that no registry serves. Called members only; the app subclasses Stub.
 */
package com.lkl.cloudpos.aidl.system;

import android.os.Binder;
import android.os.RemoteException;

public interface AidlMerListener {

    void onSuccess(String merId, String termId) throws RemoteException;

    void onFail(int code) throws RemoteException;

    abstract class Stub extends Binder implements AidlMerListener {
    }
}
