package com.soldania.shop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-height list as NoFocusListView, under the name its layouts use.
 */
public class CustomListView extends NoFocusListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
