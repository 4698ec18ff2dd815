package com.soldania.shop.util;

import android.view.View;
import android.widget.ScrollView;

public class ScrollUtil {

    /**
     * Scrolls to the end once the pending layout has run, so content just added is reached.
     */
    public static void scrollToBottom(final ScrollView scrollView) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
