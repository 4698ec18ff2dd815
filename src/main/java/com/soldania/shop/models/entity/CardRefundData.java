/*
 * Plain mutable holder for three refund identifiers, the trade, reference and trace numbers, each
 * a String that starts null and is only read and written through its getter and setter.
 */
package com.soldania.shop.models.entity;

public class CardRefundData {

    private String tradeNo;
    private String referenceNo;
    private String traceNo;

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
