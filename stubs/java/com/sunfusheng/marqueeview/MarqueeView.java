/*
 * Stand-in for com.sunfusheng.marqueeview.MarqueeView (not served by any registry): a one-line
 * TextView whose text, set by startWithText, scrolls across it without end.
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeView extends TextView {
    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void startWithText(String notice) {
        setText(notice);
        setSelected(true);
    }
}
