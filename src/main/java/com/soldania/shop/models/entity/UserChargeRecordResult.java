/*
 * Holds one stored-value card ledger entry. It records a type code, a total split into principal
 * and given, and a payment mode with its display text. It also carries the order reference, time,
 * cause, content, failure reason and whether a refund may be requested. All fields except
 * refundable are plain strings with no defaults.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * 用户储值卡出入账记录列表实体类
 **/
public class UserChargeRecordResult implements Serializable {
    /**
     * Codes for the type field: 601 is a recharge and 602 is a charge use. setType accepts any
     * string, so other values are not rejected.
     */
    public static final String RECHARGE = "601";//充值
    public static final String CHARGE_USED = "602";//消款
    private String shopName;//门店名称
    private String type;//601充值 602消款
    /**
     * paymentMode is the value used for filtering and sorting, while paymentModeText is the shown
     * label; they are set separately and nothing keeps them in step.
     */
    private String paymentMode;//用筛选排序的支付方式
    private String paymentModeText;//支付方式
    private String orderId;//订单id
    private String no;//订单号
    /**
     * All amounts are text; nothing here checks that principal plus given equals amount.
     */
    private String amount;//总额
    private String principal;//本金
    private String given;//赠送
    private String time;//支付时间
    private String cause;//操作原因
    private String content;//内容
    private String reason;//失败原因
    /**
     * False unless set, so an entry built without it never allows a refund request.
     */
    private boolean refundable;//此条记录是否允许申请退款

    public String getAmount() {
        return amount;
    }

    public String getCause() {
        return cause;
    }

    public String getContent() {
        return content;
    }

    public String getGiven() {
        return given;
    }

    public String getNo() {
        return no;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentModeText() {
        return paymentModeText;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getReason() {
        return reason;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public boolean isRefundable() {
        return refundable;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGiven(String given) {
        this.given = given;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentModeText(String paymentModeText) {
        this.paymentModeText = paymentModeText;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
