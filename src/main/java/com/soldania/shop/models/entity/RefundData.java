/*
 * Holds refund-related values as plain fields with getters and setters and no logic: an amount, a
 * reason, a validation result string and three boolean flags.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and adding or
 * renaming members changes it for stored streams.
 */
public class RefundData implements Serializable {
    private String amount;
    /**
     * The three flags default to false until set.
     */
    private boolean coupon;
    private boolean point;
    private String reason;
    private boolean reward;
    private String validateResult;

    public String getAmount() {
        return amount;
    }

    public String getReason() {
        return reason;
    }

    public String getValidateResult() {
        return validateResult;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public boolean isPoint() {
        return point;
    }

    public boolean isReward() {
        return reward;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public void setPoint(boolean point) {
        this.point = point;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    public void setValidateResult(String validateResult) {
        this.validateResult = validateResult;
    }
}
