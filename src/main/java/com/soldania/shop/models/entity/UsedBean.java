package com.soldania.shop.models.entity;

import java.io.Serializable;

public class UsedBean implements Serializable {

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
}
