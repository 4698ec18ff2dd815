/*
 * Adds nothing to NoFocusListView; each of the three constructors passes its arguments straight
 * through, so measuring and focus handling come wholly from the parent class.
 */
package com.soldania.shop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-height list as NoFocusListView, under the name its layouts use.
 */
public class BenefitListView extends NoFocusListView {

    public BenefitListView(Context context) {
        super(context);
    }

    public BenefitListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BenefitListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
