package com.soldania.shop.models.entity;

import java.io.Serializable;

public class ChargeAmount implements Serializable {

    private String amount;
    private boolean check;

    public ChargeAmount(String amount, boolean check) {
        this.amount = amount;
        this.check = check;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
