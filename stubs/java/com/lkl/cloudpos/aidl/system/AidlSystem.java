/*
 * Stand-in for the Lakala terminal's system service (com.lkl.cloudpos.aidl.system), a device SDK
 * that no registry serves. Called members only: it answers with the stand-in terminal's
 * merchant and terminal ids.
 */
package com.lkl.cloudpos.aidl.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import terminal.standin.CardTerminal;
import terminal.standin.Paper;

public interface AidlSystem {

    void getMerMsg(AidlMerListener listener) throws RemoteException;

    class Stub extends Binder implements AidlSystem {

        public static AidlSystem asInterface(IBinder binder) {
            if (binder instanceof AidlSystem) {
                return (AidlSystem) binder;
            }
            return binder == null ? null : new Stub();
        }

        @Override
        public void getMerMsg(final AidlMerListener listener) {
            Paper.later(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onSuccess(CardTerminal.MERCHANT_ID, CardTerminal.TERMINAL_ID);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
