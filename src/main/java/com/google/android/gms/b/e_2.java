/*
 * Marks a task complete at most once and then has d_2 notify listeners with this object. Flag c is
 * checked and set under lock a; the a overloads run the b0 check first, while the b overloads
 * return false if c is already set and true after completing.
 */
package com.google.android.gms.b;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.b0;

final class e_2<TResult> extends a_2<TResult> {
    private boolean c;
    private final d_2<TResult> b = new d_2<>();
    private final Object a = new Object();

    private final void a() {
        b0.b(!this.c, "Task is already complete");
    }

    public final void a(@NonNull Exception exception) {
        b0.a(exception, "Exception must not be null");
        synchronized (this.a) {
            a();
            this.c = true;
        }
        // Called after leaving the lock, so listener code does not run while this lock is held.
        this.b.a(this);
    }

    public final void a(TResult tResult) {
        synchronized (this.a) {
            a();
            this.c = true;
        }
        this.b.a(this);
    }

    public final boolean b(@NonNull Exception exception) {
        b0.a(exception, "Exception must not be null");
        synchronized (this.a) {
            if (this.c) {
                return false;
            }
            this.c = true;
        }
        this.b.a(this);
        return true;
    }

    public final boolean b(TResult tResult) {
        synchronized (this.a) {
            if (this.c) {
                return false;
            }
            this.c = true;
        }
        this.b.a(this);
        return true;
    }
}
