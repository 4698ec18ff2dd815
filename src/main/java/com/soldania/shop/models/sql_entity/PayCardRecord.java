/*
 * Serializable record of one card payment: trade, order and card numbers, merchant and terminal
 * ids, trace, reference and batch numbers, trade time and name, user, type, amount, payment mode,
 * pay and order state, staff name, consumer type, strategy id, validation result, table number,
 * failure reason and creation time. consumerType is an int and createTime a long; every other
 * field is a String, so amounts and times stay as text with no parsing. Records come either from
 * the no-argument constructor plus setters, or from the full constructor, which sets all 23 fields
 * at once.
 */
package com.soldania.shop.models.sql_entity;

import java.io.Serializable;

public class PayCardRecord implements Serializable {

    private String tradeNo;
    private String orderId;
    private String cardNo;
    private String merchantId;
    private String terminalId;
    private String traceNo;
    private String referenceNo;
    private String batchNo;
    private String tradeTime;
    private String tradeName;
    private String userId;
    private String type;
    /**
     * Stored exactly as given; this class does no rounding or numeric check.
     */
    private String amount;
    private String paymentMode;
    private String payState;
    private String staffName;
    private String orderState;
    /**
     * Being an int, this reads 0 rather than null when never set, unlike the String fields.
     */
    private int consumerType;
    private String strategyId;
    private String validateResult;
    private String tableNo;
    private String cardPayFailReason;
    /**
     * Stored as a plain long with no conversion; 0 when never set.
     */
    private long createTime;

    /**
     * Leaves every String null and both consumerType and createTime at 0; callers fill what they
     * need through the setters.
     */
    public PayCardRecord() {
    }

    /**
     * Takes the fields in declaration order. All arguments except consumerType and createTime are
     * Strings, so swapping two of them still compiles but stores the values in the wrong fields.
     * This is the only place that sets tradeName and cardPayFailReason.
     */
    public PayCardRecord(String tradeNo, String orderId, String cardNo, String merchantId, String terminalId, String traceNo, String referenceNo, String batchNo, String tradeTime, String tradeName, String userId, String type, String amount, String paymentMode, String payState, String staffName, String orderState, int consumerType, String strategyId, String validateResult, String tableNo, String cardPayFailReason, long createTime) {
        this.tradeNo = tradeNo;
        this.orderId = orderId;
        this.cardNo = cardNo;
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        this.traceNo = traceNo;
        this.referenceNo = referenceNo;
        this.batchNo = batchNo;
        this.tradeTime = tradeTime;
        this.tradeName = tradeName;
        this.userId = userId;
        this.type = type;
        this.amount = amount;
        this.paymentMode = paymentMode;
        this.payState = payState;
        this.staffName = staffName;
        this.orderState = orderState;
        this.consumerType = consumerType;
        this.strategyId = strategyId;
        this.validateResult = validateResult;
        this.tableNo = tableNo;
        this.cardPayFailReason = cardPayFailReason;
        this.createTime = createTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    /**
     * Set only by the full constructor, so a record built with the no-argument constructor keeps
     * this null.
     */
    public String getTradeName() {
        return tradeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getValidateResult() {
        return validateResult;
    }

    public void setValidateResult(String validateResult) {
        this.validateResult = validateResult;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    /**
     * Set only by the full constructor, so a record built with the no-argument constructor keeps
     * this null.
     */
    public String getCardPayFailReason() {
        return cardPayFailReason;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
