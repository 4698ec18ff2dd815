/*
 * Stand-in for Android-PickerView 3.x com.bigkoo.pickerview.listener.CustomListener (not served by
 * any registry): TimePickerView hands it the caller's inflated custom layout once, when built.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
