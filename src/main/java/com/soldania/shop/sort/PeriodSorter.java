/*
 * Orders Period objects ascending by the integer value of their type string, putting null periods
 * first, then periods with a null type, then the rest.
 */
package com.soldania.shop.sort;

import com.soldania.shop.models.entity.Period;

import java.util.Comparator;

public class PeriodSorter extends ListSorter<Period> {

    @Override
    protected Comparator<Period> createComparator() {
        // A fresh anonymous comparator is built for each sort call; it holds no state.
        return new Comparator<Period>() {
            @Override
            public int compare(Period o1, Period o2) {
                int zero = 0;
                int one = 1;
                int negativeOne = -1;

                // Types compare as numbers, not strings, so "9" sorts before "10". A non-numeric
                // type makes Integer.parseInt throw NumberFormatException, which aborts the whole
                // sort.
                if (o1 != null && o2 != null) {
                    String periodOne = o1.getType();
                    String periodTwo = o2.getType();

                    if (periodOne != null && periodTwo != null) {
                        if (Integer.parseInt(periodOne) > Integer.parseInt(periodTwo)) {
                            return one;
                        } else if (Integer.parseInt(periodOne) == Integer.parseInt(periodTwo)) {
                            return zero;
                        } else {
                            return negativeOne;
                        }
                    } else {
                        // Exactly one type is null: the period with the null type sorts first, and
                        // two null types compare equal.
                        if (periodOne != null) {
                            return one;
                        } else if (periodTwo == null) {
                            return zero;
                        } else {
                            return negativeOne;
                        }
                    }
                }

                // Reached only when one or both periods are null: a null period sorts before any
                // non-null one and two nulls are equal. Collections.sort keeps equal elements in
                // their original order.
                if (o1 != null) {
                    return one;
                } else if (o2 == null) {
                    return zero;
                } else {
                    return negativeOne;
                }

            }
        };
    }
}
