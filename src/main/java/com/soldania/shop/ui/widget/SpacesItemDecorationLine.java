package com.soldania.shop.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces RecyclerView items evenly by mSpace pixels.
 */
public class SpacesItemDecorationLine extends RecyclerView.ItemDecoration {

    private int mSpace;

    public SpacesItemDecorationLine(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mSpace;
        // Only position 0 also gets top space, so a space of 10 gives 10 above the first row and
        // 10 after each row.
        if (parent.getChildPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }
}
