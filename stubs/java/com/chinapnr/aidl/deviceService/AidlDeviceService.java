/*
 * Stand-in for the ChinaPnR/HuiFu terminal's device service (com.chinapnr.aidl.deviceService), a
 * device SDK that no registry serves. Called members only. Stub is the device itself: a test
 * hands `new AidlDeviceService.Stub()` to the app's bindService, and asInterface gives it back.
 */
package com.chinapnr.aidl.deviceService;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.chinapnr.aidl.printer.AidlPrinter;

public interface AidlDeviceService {

    IBinder getPrinter() throws RemoteException;

    class Stub extends Binder implements AidlDeviceService {
        private final AidlPrinter.Stub printer = new AidlPrinter.Stub();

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
    }
}
