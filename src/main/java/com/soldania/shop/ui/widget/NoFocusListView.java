package com.soldania.shop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView laid out at the full height of its rows, for lists placed inside a ScrollView; it does
 * not take focus from the views around it.
 */
public class NoFocusListView extends ListView {

    public NoFocusListView(Context context) {
        super(context);
        setFocusable(false);
    }

    public NoFocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    public NoFocusListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
