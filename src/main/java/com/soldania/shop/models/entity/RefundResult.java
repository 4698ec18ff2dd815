/*
 * Serializable record of a refund's details, held as plain String fields plus one boolean and
 * filled and read through setters and getters with no logic or validation. Amounts, times and
 * identifiers are all text, so any formatting or parsing happens wherever they are produced or
 * consumed.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class RefundResult implements Serializable {

    /**
     * Fixed stream version; keep it unchanged unless old serialized forms should be rejected.
     */
    private static final long serialVersionUID = -2110954937941741462L;

    /**
     * Kept as text, so a null or non-numeric amount is stored without complaint.
     */
    private String amount;
    private String category;
    /**
     * This is a String, not a date type, and no format is enforced here.
     */
    private String checkTime;
    private String merchantId;
    /**
     * The only primitive field, defaulting to false until set.
     */
    private boolean needPassword;
    private String no;
    private String orderId;
    /**
     * paymentMode and paymentModeText are set independently, and nothing in this class keeps them
     * consistent with each other.
     */
    private String paymentMode;
    private String paymentModeText;
    /**
     * The identifier-like fields are each a separate String with its own setter, and none is
     * derived from another.
     */
    private String referenceNo;
    private String staffName;
    private String tableNo;
    private String terminalId;
    private String traceNo;
    private String tradeNo;

    public String getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getMerchantId() {
        return merchantId;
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

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getTableNo() {
        return tableNo;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public boolean isNeedPassword() {
        return needPassword;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setNeedPassword(boolean needPassword) {
        this.needPassword = needPassword;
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

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
