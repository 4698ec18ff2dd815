/*
 * Serializable record of one change from an original value to a current value, stored as plain
 * strings together with payment and shop details. BUY, CHARGE and POINT_EXCHANGE are type codes
 * that callers can compare with getType(). The class never checks them itself. No serialVersionUID
 * is declared, so the JVM computes one from the class shape, and adding or renaming a field makes
 * earlier serialized forms unreadable. toString prints all twelve fields for logging.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class UserUpgradeRecordResult  implements Serializable{

    private String time;
    private String amount;
    private String cause;
    private String type;
    private String paymentModeText;
    private String no;


    private String content;
    private String shopName;
    private String orderId;
    private String paymentMode;

    /**
     * The pair describes the state before and after the change. Both are opaque strings with no
     * ordering or comparison done here.
     */
    private String original;
    private String current;

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    public String getCause() {
        return cause;
    }

    public String getType() {
        return type;
    }

    public String getPaymentModeText() {
        return paymentModeText;
    }

    public String getNo() {
        return no;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getContent() {
        return content;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPaymentModeText(String paymentModeText) {
        this.paymentModeText = paymentModeText;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }


    public String getOriginal() {
        return original;
    }

    public String getCurrent() {
        return current;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setCurrent(String current) {
        this.current = current;
    }


    /**
     * These are declared after the accessors but are ordinary static constants, initialized when
     * the class loads.
     */
    public static final String BUY = "9001";
    public static final String CHARGE = "9002";
    public static final String POINT_EXCHANGE = "9003";

    @Override
    public String toString() {
        // Every field appears once, wrapped in single quotes. A null field prints as 'null', and
        // string concatenation never throws on a null here.
        return "UserUpgradeRecordResult{" +
                "orderId='" + orderId + '\'' +
                ", no='" + no + '\'' +
                ", time='" + time + '\'' +
                ", type='" + type + '\'' +
                ", paymentMode='" + paymentMode + '\'' +
                ", amount='" + amount + '\'' +
                ", shopName='" + shopName + '\'' +
                ", cause='" + cause + '\'' +
                ", original='" + original + '\'' +
                ", current='" + current + '\'' +
                ", paymentModeText='" + paymentModeText + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
