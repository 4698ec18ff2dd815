/*
 * Serializable read-only strategy line: a double amount, an integer count, a category, a name and
 * a separate originalName.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class StrategyBean implements Serializable {

    private double amount;
    private String category;
    private int count;
    private String name;
    private String originalName;

    public double getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getOriginalName() {
        return originalName;
    }
}
