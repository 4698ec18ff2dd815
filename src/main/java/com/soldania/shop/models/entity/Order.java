package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

    private String amount;
    private String category;
    private String chargeAmount;
    private List<Coupon> coupons;
    private String finalAmount;
    private String memberNo;
    private String nickName;
    private String nonpartAmount;
    private boolean online;
    private String orderId;
    private String paymentMode;
    private String paymentModeText;
    private CheckBenefitResult printData;
    private String state;
    private List<Strategy> strategies;
    private Strategy strategy;
    private String tableId;
    private String tableNo;
    private String userId;
    private String userPhone;
    private String validateResult;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNonpartAmount(String nonpartAmount) {
        this.nonpartAmount = nonpartAmount;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getOrderId() {
        return orderId;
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

    public void setPrintData(CheckBenefitResult printData) {
        this.printData = printData;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getValidateResult() {
        return validateResult;
    }
}
