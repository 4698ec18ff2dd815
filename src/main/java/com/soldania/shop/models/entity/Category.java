package com.soldania.shop.models.entity;

import java.io.Serializable;

public class Category implements Serializable {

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
}
