package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Card payment record filled field by field through setters: auth code, batch, card, merchant,
 * order, reference, strategy, terminal, trace and trade numbers, trade time and validation result,
 * plus the payment mode. Only paymentMode and tradeNo can be read back; every other field has a
 * setter and no getter, so code that needs one of them later has to keep the value itself.
 */
public class CardPayData implements Serializable {

    /**
     * All thirteen fields are strings and start null; each setter stores the value exactly as
     * given, with no check or trimming.
     */
    private String authCode;
    private String batchNo;
    private String cardNo;
    private String merchantId;
    private String orderId;
    private String paymentMode;
    private String referenceNo;
    private String strategyId;
    private String terminalId;
    private String traceNo;
    private String tradeNo;
    private String tradeTime;
    private String validateResult;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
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

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setValidateResult(String validateResult) {
        this.validateResult = validateResult;
    }
}
