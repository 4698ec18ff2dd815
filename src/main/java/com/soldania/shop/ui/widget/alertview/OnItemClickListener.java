package com.soldania.shop.ui.widget.alertview;

/**
 * Button taps of an AlertView. position is -1 for the cancel button, otherwise the index of the
 * button in the destructive array followed by the others array.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
