/*
 * Stand-in for the Fuiou printer service's result callback (com.fuyousf.android.fuious.service),
 * a device SDK that no registry serves. Called members only; the app subclasses Stub.
 */
package com.fuyousf.android.fuious.service;

import android.os.Binder;
import android.os.RemoteException;

public interface ITaskCallback {

    void actionPerformed(String code) throws RemoteException;

    abstract class Stub extends Binder implements ITaskCallback {
    }
}
