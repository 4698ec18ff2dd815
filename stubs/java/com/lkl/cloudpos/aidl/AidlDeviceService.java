/*
 * Stand-in for the Lakala terminal's device service (com.lkl.cloudpos.aidl), a device SDK that
 * no registry serves. Called members only. Stub is the device itself: a test hands
 * `new AidlDeviceService.Stub()` to the app's bindService, and asInterface gives it back.
 */
package com.lkl.cloudpos.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.aidl.system.AidlSystem;

public interface AidlDeviceService {

    IBinder getPrinter() throws RemoteException;

    IBinder getSystemService() throws RemoteException;

    class Stub extends Binder implements AidlDeviceService {
        private final AidlPrinter.Stub printer = new AidlPrinter.Stub();
        private final AidlSystem.Stub system = new AidlSystem.Stub();

        public static AidlDeviceService asInterface(IBinder binder) {
            if (binder instanceof AidlDeviceService) {
                return (AidlDeviceService) binder;
            }
            return binder == null ? null : new Stub();
        }

        @Override
        public IBinder getPrinter() {
            return printer;
        }

        @Override
        public IBinder getSystemService() {
            return system;
        }
    }
}
