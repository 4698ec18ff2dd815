package com.soldania.shop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that grows with its items up to half the screen height and scrolls beyond it,
 * so a popup holding it never outgrows the screen.
 */
public class CustomerHeightRecyclerView extends RecyclerView {

    public CustomerHeightRecyclerView(Context context) {
        super(context);
    }

    public CustomerHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
