/*
 * Resolves a binder to an a_2 for the IObjectWrapper descriptor: a null binder gives null, an
 * object registered locally under that descriptor is returned itself, and any other binder is
 * wrapped in a b_2 proxy.
 */
package com.google.android.gms.a;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.e0;

public interface a_2 extends IInterface {
    class a_3 extends e0 implements a_2 {
        public static a_2 a(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof a_2) {
                return (a_2) queryLocalInterface;
            }
            return new b_2(obj);
        }

        public a_3() {
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
