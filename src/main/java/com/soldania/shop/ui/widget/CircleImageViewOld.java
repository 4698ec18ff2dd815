package com.soldania.shop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image of CircleImageView under the name the older layouts use.
 */
public class CircleImageViewOld extends CircleImageView {

    public CircleImageViewOld(Context context) {
        super(context);
    }

    public CircleImageViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
