package com.soldania.shop.models.entity;

import java.io.Serializable;

public class DetailInfo implements Serializable {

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
}
