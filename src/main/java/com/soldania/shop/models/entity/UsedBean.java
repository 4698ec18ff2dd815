package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class UsedBean implements Serializable, Comparable<UsedBean> {

    private static final List<String> TYPE_ORDER = Arrays.asList("6018", "6011", "6009", "6010", "6016", "6015", "6017", "6000", "6005",
            "6012", "6006", "6013", "6014", "6040");

    private double amount;
    private String content;
    private int count;
    private double given;
    private boolean realIncome;
    private String type;

    public double getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public double getGiven() {
        return given;
    }

    public boolean isRealIncome() {
        return realIncome;
    }

    public String getType() {
        return type;
    }

    /**
     * The first "6011" (charge card) entry of the strategy's used list, in getUsed's sorted order;
     * null without a strategy or such an entry.
     */
    static UsedBean chargeCardOf(Strategy strategy) {
        if (strategy != null && CollectionUtils.isNotEmpty(strategy.getUsed())) {
            for (UsedBean u : strategy.getUsed()) {
                if (u != null && "6011".equals(u.getType())) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * Ranks type like StatisticsReduces: 6018, 6011, 6009, 6010, 6016, 6015, 6017, 6000, 6005,
     * 6012, 6006, 6013, 6014, 6040 in that order; unknown or null types rank 0 and sort ahead.
     */
    private int getIndex() {
        return TYPE_ORDER.indexOf(type) + 1;
    }

    @Override
    public int compareTo(UsedBean o) {
        return getIndex() - o.getIndex();
    }
}
