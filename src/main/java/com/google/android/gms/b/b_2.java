/*
 * Completes one private e_2 per instance; each method forwards unchanged, and the b overloads
 * return false when it is already complete.
 */
package com.google.android.gms.b;

import androidx.annotation.NonNull;

public class b_2<TResult> {
    private final e_2<TResult> a = new e_2<>();

    public void a(@NonNull Exception e) {
        this.a.a(e);
    }

    public void a(TResult tresult) {
        this.a.a(tresult);
    }

    public boolean b(@NonNull Exception e) {
        return this.a.b(e);
    }

    public boolean b(TResult tresult) {
        return this.a.b(tresult);
    }
}
