/*
 * Serializable pair of a saler card result and a coupon, each held by reference and null until
 * set, with no other logic.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class CouponResult implements Serializable{


    private static final long serialVersionUID = -7294848606938198606L;

    private SalerCardResult card;
    private Coupon coupon;

    public SalerCardResult getCard() {
        return card;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCard(SalerCardResult card) {
        this.card = card;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
