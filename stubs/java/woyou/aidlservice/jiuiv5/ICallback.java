/*
 * Stand-in for the Sunmi printer service's callback, a device SDK that no registry serves.
 * Called members only; the app subclasses Stub.
 */
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.RemoteException;

public interface ICallback {

    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
    }
}
