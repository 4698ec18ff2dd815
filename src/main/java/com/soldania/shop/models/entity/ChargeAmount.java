package com.soldania.shop.models.entity;

/**
 * One fixed row of the charge list (type 16), as CustomerInfoActivity builds it from a text.
 */
public class ChargeAmount extends ChargeItemResult {

    public ChargeAmount(String amount, boolean check) {
        setAmount(amount);
        setCheck(check);
        setType(TYPE_CHARGE_SELECT);
    }
}
