package com.soldania.shop.ui.widget.alertview;

/**
 * Called with the AlertView once it has been taken off the screen.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
