package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * A name paired with a double amount, both read-only here.
 */
public class NonPart implements Serializable {

    private double amount;
    private String name;

    public double getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }
}
