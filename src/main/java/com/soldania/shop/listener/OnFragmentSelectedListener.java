/*
 * Receives the selected page index; TabOnPageChangeListener calls it after recoloring the tabs.
 */
package com.soldania.shop.listener;

public interface OnFragmentSelectedListener {
    void onSelected(int index);
}
