/*
 * Listener that d_2 calls with the task when it drains its queue.
 */
package com.google.android.gms.b;

import androidx.annotation.NonNull;

interface c_2<TResult> {
    void a(@NonNull a_2<TResult> task);
}
