/*
 * Holds the outcome of one card payment as strings: amount, card and merchant identifiers,
 * terminal, batch, trace and reference numbers, dates and times, state and failure reasons, plus a
 * nested ShengTransactionEntity with the detail. The accessors store and return values unchanged.
 * toString is the only member with logic: it renders every field into one labeled line.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class ShengCardPayData implements Serializable {
    /**
     * Kept as text; this class does no numeric parsing or formatting of the amount.
     */
    private String amount;
    private String appId;
    private String appIdB;
    private String barcodeType;
    private String batchNo;
    private String cardNo;
    private String cardSecret;
    private String cardType;
    /**
     * date and time are separate from transDate and transTime, and toString prints these two
     * without a descriptive label.
     */
    private String date;
    private String issue;
    private String merchantId;
    private String merchantName;
    private String merchantNameEn;
    private String orderNoSFT;
    /**
     * Nested detail object. toString prints it through its own toString, and a null value prints
     * as the text null.
     */
    private ShengTransactionEntity payDetail;
    private String payReason;
    /**
     * Raw state string; this class attaches no meaning to its values.
     */
    private String payState;
    private String priOn;
    /**
     * reason and payReason are two separate fields. toString gives both the same description, so
     * both are printed one after the other.
     */
    private String reason;
    private String referenceNo;
    private String terminalId;
    private String time;
    private String traceNo;
    private String transDate;
    private String transName;
    private String transTime;

    public String getAmount() {
        return this.amount;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppIdB() {
        return this.appIdB;
    }

    public String getBarcodeType() {
        return this.barcodeType;
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCardSecret() {
        return this.cardSecret;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getDate() {
        return this.date;
    }

    public String getIssue() {
        return this.issue;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getMerchantNameEn() {
        return this.merchantNameEn;
    }

    public String getOrderNoSFT() {
        return this.orderNoSFT;
    }

    /**
     * Returns the stored reference itself, so callers that change the detail change the object
     * held here.
     */
    public ShengTransactionEntity getPayDetail() {
        return this.payDetail;
    }

    public String getPayReason() {
        return this.payReason;
    }

    public String getPayState() {
        return this.payState;
    }

    public String getPriOn() {
        return this.priOn;
    }

    public String getReason() {
        return this.reason;
    }

    public String getReferenceNo() {
        return this.referenceNo;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public String getTime() {
        return this.time;
    }

    public String getTraceNo() {
        return this.traceNo;
    }

    public String getTransDate() {
        return this.transDate;
    }

    public String getTransName() {
        return this.transName;
    }

    public String getTransTime() {
        return this.transTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppIdB(String appIdB) {
        this.appIdB = appIdB;
    }

    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardSecret(String cardSecret) {
        this.cardSecret = cardSecret;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantNameEn(String merchantNameEn) {
        this.merchantNameEn = merchantNameEn;
    }

    public void setOrderNoSFT(String orderNoSFT) {
        this.orderNoSFT = orderNoSFT;
    }

    public void setPayDetail(ShengTransactionEntity payDetail) {
        this.payDetail = payDetail;
    }

    public void setPayReason(String payReason) {
        this.payReason = payReason;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setPriOn(String priOn) {
        this.priOn = priOn;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    /**
     * Prints the fields in a fixed order that differs from the declaration order: amount, appIdB,
     * cardNo, terminalId, traceNo, merchantNameEn and so on, ending with payDetail. Each string
     * field is wrapped in single quotes, and a null field prints as the text null through string
     * concatenation. Most names carry a parenthesized description; date and time have none.
     * payDetail is printed without quotes.
     */
    @Override
    public String toString() {
        return "ShengCardPayData{amount(交易金额)='" + this.amount + '\'' + ", appIdB(应用业务名)='" + this.appIdB + '\'' + ", cardNo(卡号)='" + this.cardNo + '\'' + ", terminalId(终端号)='" + this.terminalId + '\'' + ", traceNo(凭证号)='" + this.traceNo + '\'' + ", merchantNameEn(商户英文名)='" + this.merchantNameEn + '\'' + ", batchNo(批次号)='" + this.batchNo + '\'' + ", merchantId(商户号)='" + this.merchantId + '\'' + ", referenceNo(参考号)='" + this.referenceNo + '\'' + ", cardType(卡类型)='" + this.cardType + '\'' + ", date='" + this.date + '\'' + ", time='" + this.time + '\'' + ", appId(应用包名)='" + this.appId + '\'' + ", issue(发卡行)='" + this.issue + '\'' + ", priOn(打单页面是否自动关闭)='" + this.priOn + '\'' + ", merchantName(商户名称)='" + this.merchantName + '\'' + ", cardSecret(加密卡号)='" + this.cardSecret + '\'' + ", orderNoSFT(订单号)='" + this.orderNoSFT + '\'' + ", transDate(交易日期)='" + this.transDate + '\'' + ", transName(交易类型)='" + this.transName + '\'' + ", transTime(交易时间)='" + this.transTime + '\'' + ", payState(交易状态)='" + this.payState + '\'' + ", barcodeType(支付通道)='" + this.barcodeType + '\'' + ", reason(失败原因)='" + this.reason + '\'' + ", payReason(失败原因)='" + this.payReason + '\'' + ", payDetail(交易详情)=" + this.payDetail + '}';
    }
}
