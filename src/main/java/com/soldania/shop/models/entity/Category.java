/*
 * Totals row of amount, count and type that sorts by the type's place in a fixed list, so sorting
 * a list of categories puts them in that order.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class Category implements Serializable, Comparable<Category> {

    private static final List<String> TYPE_ORDER = Arrays.asList("901", "909", "902", "904", "905", "906", "903", "907", "924");

    private String amount;
    private String count;
    private String type;

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public String getType() {
        return type;
    }

    /**
     * Ranks type like Detail: 901, 909, 902, 904, 905, 906, 903, 907, 924 in that order; unknown
     * or null types rank 0 and sort ahead.
     */
    private int getIndex() {
        return TYPE_ORDER.indexOf(type) + 1;
    }

    @Override
    public int compareTo(Category o) {
        // Both ranks lie in 0..9, so the difference cannot overflow; type "909" (rank 2) against
        // "902" (rank 3) gives -1, putting 909 first.
        return getIndex() - o.getIndex();
    }
}
