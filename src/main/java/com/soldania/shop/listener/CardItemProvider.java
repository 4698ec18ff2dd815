/*
 * Supplies card views by position, their count, and a base elevation.
 */
package com.soldania.shop.listener;

import androidx.cardview.widget.CardView;

public interface CardItemProvider {

    float getBaseElevation();

    int getCount();

    CardView getCardViewAt(int position);
}
