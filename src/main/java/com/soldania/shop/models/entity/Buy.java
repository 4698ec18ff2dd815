package com.soldania.shop.models.entity;

import java.io.Serializable;

public class Buy implements Serializable {

    private String amount;
    private String toName;

    public String getAmount() {
        return amount;
    }

    public String getToName() {
        return toName;
    }
}
