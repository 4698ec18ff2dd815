/*
 * Card payment record whose sixteen fields are all strings with setters; eight of them (batch,
 * card, merchant id, reason, reference, terminal, trace and trade time) can also be read back, and
 * toString prints every field.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class FuiouCardPayData implements Serializable {

    /**
     * Every field starts null; amounts, dates and times stay as text, so no parsing or formatting
     * happens in this class.
     */
    private String amount;
    private String batchNo;
    private String cardNo;
    private String date;
    private String issue;
    private String merchantId;
    private String merchantName;
    private String orderNumber;
    private String reason;
    private String referenceNo;
    private String terminalId;
    /**
     * date, time and tradeTime are three separate strings; nothing here combines them or checks
     * them against each other.
     */
    private String time;
    private String traceNo;
    private String tradeTime;
    private String transactionType;
    private String type;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Each field is written as name='value' in declaration order; string concatenation turns
        // null into the text null, so an unset amount prints amount='null'.
        return "FuiouCardPayData{" +
                "amount='" + amount + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", date='" + date + '\'' +
                ", issue='" + issue + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", reason='" + reason + '\'' +
                ", referenceNo='" + referenceNo + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", time='" + time + '\'' +
                ", traceNo='" + traceNo + '\'' +
                ", tradeTime='" + tradeTime + '\'' +
                ", transactionType='" + transactionType + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
