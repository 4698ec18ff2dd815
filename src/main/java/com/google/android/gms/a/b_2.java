/*
 * Proxy a_2 for a binder from elsewhere, handing the binder and the IObjectWrapper descriptor to
 * d0.
 */
package com.google.android.gms.a;

import android.os.IBinder;

import com.google.android.gms.internal.d0;

public final class b_2 extends d0 implements a_2 {
    b_2(IBinder binder) {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
