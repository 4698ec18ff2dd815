/*
 * Builds a SpannableString from txt with a foreground color applied to the first occurrence of
 * str.
 */
package com.soldania.shop.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Description:Spannable工具类
 */

public class SpanUtils {

    /**
     * 高亮文本
     *
     * @param txt   文本
     * @param str   高亮字符
     * @param color 颜色
     */
    public static SpannableString highlightText(String txt, String str, int color) {
        SpannableString span = new SpannableString(txt);
        // Only the first match is colored; for example, "Total 50" with "50" colors the span [6,
        // 8).
        int start = txt.indexOf(str);
        if(start == -1){
            return span;
        }
        int end = start + str.length();
        span.setSpan(new ForegroundColorSpan(color), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

}
