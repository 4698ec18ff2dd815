/*
 * Serializable entry of a business code, its display text and an amount.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class AllocatesData implements Serializable {

    private static final long serialVersionUID = 105940303135674748L;
    private String business;
    private String businessText;
    /**
     * Unlike the String amounts in nearby models this is a double, so it is 0.0 until set and
     * needs no parsing.
     */
    private double amount;

    public double getAmount() {
        return amount;
    }

    public String getBusiness() {
        return business;
    }

    public String getBusinessText() {
        return businessText;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setBusinessText(String businessText) {
        this.businessText = businessText;
    }
}
