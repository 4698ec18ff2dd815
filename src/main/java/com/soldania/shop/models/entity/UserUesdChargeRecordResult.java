/*
 * Serializable carrier for one card charge record, with every value kept as a String and nothing
 * parsed or validated. RECHARGE and CHARGE_USED are type codes that callers can compare with
 * getType(). The class itself never reads them, so type can hold any string.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class UserUesdChargeRecordResult implements Serializable {
    /**
     * Compared by value with equals, never by reference, because a deserialized or parsed type is
     * a different String instance.
     */
    public static final String RECHARGE = "601";
    public static final String CHARGE_USED = "602";

    /**
     * orderId String
     * orderNo String
     * amount String
     * giveAmount String
     * principal String
     * content String
     * paymentMode String
     * paymentModeText String
     * times String
     * type String
     * cause String
     * shopName String
     * memberCardNo String
     */

    private static final long serialVersionUID = 2871257903610150807L;
    private String orderId;
    private String orderNo;
    /**
     * The amounts stay as text here. Any arithmetic is left to the caller, who must handle null or
     * non-numeric values.
     */
    private String amount;
    private String giveAmount;
    private String times;
    private String type;
    private String paymentMode;
    private String paymentModeText;
    private String shopName;
    private String memberCardNo;
    /**
     * Stored as received. It is not derived from amount and giveAmount in this class, so the three
     * can disagree.
     */
    private String principal;
    private String content;
    private String cause;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public String getTimes() {
        return times;
    }

    /**
     * May be null or a code other than the two constants above.
     */
    public String getType() {
        return type;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentModeText() {
        return paymentModeText;
    }

    public String getShopName() {
        return shopName;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getContent() {
        return content;
    }

    public String getCause() {
        return cause;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGiveAmount(String giveAmount) {
        this.giveAmount = giveAmount;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    /**
     * No check against RECHARGE or CHARGE_USED is made on assignment.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentModeText(String paymentModeText) {
        this.paymentModeText = paymentModeText;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}
