/*
 * A serializable refund record: an order id, three boolean flags named point, coupon and reward,
 * amount, reason and validation-result strings, and a long creation time. Unlike
 * CheckFinishRecord, its constructor takes the flags as booleans and stores every value unchanged.
 * The setters can change any field later, and nothing checks values or their relations to each
 * other.
 */
package com.soldania.shop.models.sql_entity;

import java.io.Serializable;

public class RefundCardRecord implements Serializable {

    private String orderId;
    private boolean point;
    private boolean coupon;
    private boolean reward;
    private String amount;
    private String reason;
    private String validateResult;
    private long createTime;

    /**
     * Nothing is validated here, so null strings and any createTime value are stored as they are.
     */
    public RefundCardRecord(String orderId, boolean point, boolean coupon, boolean reward, String amount, String reason, String validateResult, long createTime) {
        this.orderId = orderId;
        this.point = point;
        this.coupon = coupon;
        this.reward = reward;
        this.amount = amount;
        this.reason = reason;
        this.validateResult = validateResult;
        this.createTime = createTime;
    }

    /**
     * Leaves the strings null, the flags false and createTime 0 until the setters fill them in.
     */
    public RefundCardRecord() {
    }

    public String getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOrderId() {
        return orderId;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    @Override
    public String toString() {
        // String fields are single-quoted, so a null one prints as 'null'; the flags and
        // createTime print bare.
        return "RefundCardRecord{" +
                "orderId='" + orderId + '\'' +
                ", point=" + point +
                ", coupon=" + coupon +
                ", reward=" + reward +
                ", amount='" + amount + '\'' +
                ", reason='" + reason + '\'' +
                ", validateResult='" + validateResult + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
