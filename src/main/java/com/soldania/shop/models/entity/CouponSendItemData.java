package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Pair of a coupon id and a count, set through setters only; count is an int and starts at 0.
 */
public class CouponSendItemData implements Serializable {

    private int count;
    private String id;

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }
}
