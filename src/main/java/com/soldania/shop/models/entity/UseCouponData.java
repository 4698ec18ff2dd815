/*
 * Gathers the inputs for applying coupons: an amount, one coupon id, a map of coupons keyed by
 * string, a nonParticationAmount, a period and a user card id. Every field is a string or a string
 * map stored as given. Amounts therefore arrive as text, and nothing here checks that couponId
 * appears in the map.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.Map;

public class UseCouponData implements Serializable {
    private static final long serialVersionUID = -601346476141605677L;
    private String amount;
    private String couponId;
    /**
     * Keys and values are both strings, and the setter keeps the caller's map rather than a copy.
     */
    private Map<String, String> coupons;
    private String nonParticationAmount;
    private String period;
    private String userCardId;

    public String getAmount() {
        return amount;
    }

    public String getCouponId() {
        return couponId;
    }

    public Map<String, String> getCoupons() {
        return coupons;
    }

    public String getNonParticationAmount() {
        return nonParticationAmount;
    }

    public String getPeriod() {
        return period;
    }

    public String getUserCardId() {
        return userCardId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCoupons(Map<String, String> coupons) {
        this.coupons = coupons;
    }

    public void setNonParticationAmount(String nonParticationAmount) {
        this.nonParticationAmount = nonParticationAmount;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setUserCardId(String userCardId) {
        this.userCardId = userCardId;
    }
}
