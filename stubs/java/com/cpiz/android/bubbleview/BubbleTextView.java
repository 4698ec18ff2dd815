/*
 * Stand-in for BubbleView's com.cpiz.android.bubbleview.BubbleTextView (BubbleView is not served by
 * any registry). The app only binds it from a layout and animates it, so it is a plain TextView.
 */
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {
    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
