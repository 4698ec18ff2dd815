/*
 * Runs queued c_2 listeners with a completed task. Flag c, read and set under lock a, lets only
 * one caller drain at a time; a second caller returns at once, and listeners run outside the lock.
 */
package com.google.android.gms.b;

import androidx.annotation.NonNull;

import java.util.Queue;

final class d_2<TResult> {
    private final Object a = new Object();
    private Queue<c_2<TResult>> b;
    private boolean c;

    public final void a(@NonNull a_2<TResult> task) {
        synchronized (this.a) {
            if (this.b == null || this.c) {
                return;
            }
            this.c = true;
        }
        while (true) {
            c_2<TResult> listener;
            synchronized (this.a) {
                listener = this.b.poll();
                if (listener == null) {
                    this.c = false;
                    return;
                }
            }
            listener.a(task);
        }
    }
}
