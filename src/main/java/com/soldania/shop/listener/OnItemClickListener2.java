/*
 * Click callback carrying the clicked view and its list position.
 */
package com.soldania.shop.listener;

import android.view.View;

public interface OnItemClickListener2 {

    void onItemClick(View view, int position);
}
