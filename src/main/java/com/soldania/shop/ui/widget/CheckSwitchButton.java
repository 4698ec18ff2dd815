/*
 * Adds no behaviour to SwitchCompat: each constructor forwards its arguments unchanged, so checked
 * state, thumb and track drawing, and listeners all come from the library class.
 */
package com.soldania.shop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the settings rows.
 */
public class CheckSwitchButton extends SwitchCompat {

    public CheckSwitchButton(Context context) {
        super(context);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
