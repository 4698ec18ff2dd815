/*
 * Order record holding amounts as strings, member, grade and table details, coupons, specials,
 * strategies, payment mode and a printData result. Most of its twenty-seven fields have both
 * getter and setter; chargeAmount, memberNo, nickName, userPhone, strategies, useSetmeal and
 * useSpecial can only be read.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

    /**
     * The money values amount, chargeAmount, finalAmount and nonpartAmount are strings, so sums
     * and comparisons need parsing by the caller.
     */
    private String amount;
    private String category;
    private String chargeAmount;
    /**
     * coupons, specials and strategies are lists; getters return and setters keep the list
     * reference itself, so a caller that edits a returned list edits this order.
     */
    private List<Coupon> coupons;
    private String finalAmount;
    private String gradeId;
    private String gradeName;
    /**
     * hasSendSMS, online, useSetmeal and useSpecial are primitives, so they start false and are
     * never null.
     */
    private boolean hasSendSMS;
    private String memberNo;
    private String nickName;
    private String nonpartAmount;
    private boolean online;
    private String orderId;
    /**
     * paymentMode and paymentModeText are set separately, so nothing here keeps the text in step
     * with the mode.
     */
    private String paymentMode;
    private String paymentModeText;
    /**
     * Holds a CheckBenefitResult alongside the order, stored and returned exactly as given.
     */
    private CheckBenefitResult printData;
    private List<Special> specials;
    /**
     * state is a free string; its setter accepts any value, null included.
     */
    private String state;
    /**
     * strategies and strategy are separate fields: setStrategy changes only the single strategy
     * and leaves the strategies list untouched.
     */
    private List<Strategy> strategies;
    private Strategy strategy;
    /**
     * tableId and tableNo are likewise independent; setting one does not update the other.
     */
    private String tableId;
    private String tableNo;
    private boolean useSetmeal;
    private boolean useSpecial;
    private String userId;
    private String userPhone;
    /**
     * validateResult is kept as a string, and setValidateResult stores it without any check.
     */
    private String validateResult;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public boolean isHasSendSMS() {
        return hasSendSMS;
    }

    public void setHasSendSMS(boolean hasSendSMS) {
        this.hasSendSMS = hasSendSMS;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNonpartAmount() {
        return nonpartAmount;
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

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentModeText() {
        return paymentModeText;
    }

    public void setPaymentModeText(String paymentModeText) {
        this.paymentModeText = paymentModeText;
    }

    public CheckBenefitResult getPrintData() {
        return printData;
    }

    public void setPrintData(CheckBenefitResult printData) {
        this.printData = printData;
    }

    public List<Special> getSpecials() {
        return specials;
    }

    public void setSpecials(List<Special> specials) {
        this.specials = specials;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<Strategy> getStrategies() {
        return strategies;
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

    public boolean isUseSetmeal() {
        return useSetmeal;
    }

    public boolean isUseSpecial() {
        return useSpecial;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getValidateResult() {
        return validateResult;
    }

    public void setValidateResult(String validateResult) {
        this.validateResult = validateResult;
    }
}
