/*
 * Per-payment-mode total of amount, count, mode code and its text, sorting by the mode's place in
 * a fixed list.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class DetailInfo implements Serializable, Comparable<DetailInfo> {

    private static final List<String> PAY_MODE_ORDER = Arrays.asList("1005", "1101", "1000", "1001", "1401");

    private String amount;
    private String count;
    private String payMode;
    private String payModeText;

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getPayModeText() {
        return payModeText;
    }

    /**
     * Ranks payMode like Channel: 1005, 1101, 1000, 1001, 1401 first in that order; unknown or
     * null modes rank 0 and sort ahead.
     */
    private int getIndex() {
        return PAY_MODE_ORDER.indexOf(payMode) + 1;
    }

    @Override
    public int compareTo(DetailInfo o) {
        // Ranks fall in 0..5, so subtracting cannot overflow; "1101" (rank 2) against "1000" (rank
        // 3) gives -1, and an unlisted mode (0) against "1005" (1) also gives -1.
        return getIndex() - o.getIndex();
    }
}
