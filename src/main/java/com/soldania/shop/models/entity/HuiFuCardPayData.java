/*
 * Holds the result of one card payment as flat text fields. These are the response code and
 * message, merchant, original and serial order numbers, transaction date and time, amount, batch,
 * voucher and reference numbers, card and bank details, merchant and terminal identifiers,
 * transaction status and a sale flag. Values go in through setters and come back through getters
 * without parsing or validation, so amounts, dates and flags keep exactly the text that was set.
 * toString prints every field in declaration order with a Chinese label, for logs or display.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class HuiFuCardPayData implements Serializable {
    /**
     * The response code and message are stored verbatim. This class does not decide which code
     * means success; that is left to callers.
     */
    private String responseCode;
    private String message;
    /**
     * merOrdId is labelled as the order number in toString. It is kept separate from oriMerOrdId,
     * which is labelled as the original order number.
     */
    private String merOrdId;
    /**
     * Date and time arrive as two separate strings, and nothing here joins or parses them.
     */
    private String transDate;
    private String transTime;
    private String channelId;
    private String mobilePayType;
    /**
     * The amount is text with no unit or scale fixed here, so converting it to a number is the
     * caller's job.
     */
    private String ordAmt;
    private String oriMerOrdId;
    /**
     * ordId is labelled as the serial number in toString, distinct from the merchant order number
     * in merOrdId.
     */
    private String ordId;
    private String batchId;
    /**
     * devsId and pnrDevId are both terminal identifiers. toString labels pnrDevId as the logical
     * terminal number.
     */
    private String devsId;
    private String voucherNo;
    private String refNo;
    private String bankName;
    private String cardType;
    private String payCardId;
    private String authNo;
    /**
     * memberId is labelled as the merchant number in toString. merName and posMerId hold further
     * merchant details beside it.
     */
    private String memberId;
    private String pnrDevId;
    private String merName;
    private String posMerId;
    /**
     * transStat and isSale are text flags. toString labels isSale as whether the transaction is a
     * purchase, but no values are defined or checked here.
     */
    private String transStat;
    private String isSale;

    public String getAuthNo() {
        return authNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDevsId() {
        return devsId;
    }

    public String getIsSale() {
        return isSale;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMerName() {
        return merName;
    }

    public String getMerOrdId() {
        return merOrdId;
    }

    public String getMessage() {
        return message;
    }

    public String getMobilePayType() {
        return mobilePayType;
    }

    public String getOrdAmt() {
        return ordAmt;
    }

    public String getOrdId() {
        return ordId;
    }

    public String getOriMerOrdId() {
        return oriMerOrdId;
    }

    public String getPayCardId() {
        return payCardId;
    }

    public String getPnrDevId() {
        return pnrDevId;
    }

    public String getPosMerId() {
        return posMerId;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransStat() {
        return transStat;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDevsId(String devsId) {
        this.devsId = devsId;
    }

    public void setIsSale(String isSale) {
        this.isSale = isSale;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public void setMerOrdId(String merOrdId) {
        this.merOrdId = merOrdId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobilePayType(String mobilePayType) {
        this.mobilePayType = mobilePayType;
    }

    public void setOrdAmt(String ordAmt) {
        this.ordAmt = ordAmt;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public void setOriMerOrdId(String oriMerOrdId) {
        this.oriMerOrdId = oriMerOrdId;
    }

    public void setPayCardId(String payCardId) {
        this.payCardId = payCardId;
    }

    public void setPnrDevId(String pnrDevId) {
        this.pnrDevId = pnrDevId;
    }

    public void setPosMerId(String posMerId) {
        this.posMerId = posMerId;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransStat(String transStat) {
        this.transStat = transStat;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    @Override
    public String toString() {
        // Builds one line from all twenty-four fields in declaration order, each string quoted
        // after its label. Unset fields print as null.
        return "HuiFuCardPayData{" +
                "responseCode(系统返回码)='" + responseCode + '\'' +
                ", message(错误信息)='" + message + '\'' +
                ", merOrdId(订单号)='" + merOrdId + '\'' +
                ", transDate(交易日期)='" + transDate + '\'' +
                ", transTime(交易时间)='" + transTime + '\'' +
                ", channelId(支付渠道)='" + channelId + '\'' +
                ", mobilePayType(支付方式)='" + mobilePayType + '\'' +
                ", ordAmt(交易金额)='" + ordAmt + '\'' +
                ", oriMerOrdId(原订单号)='" + oriMerOrdId + '\'' +
                ", ordId(流水号)='" + ordId + '\'' +
                ", batchId(批次号)='" + batchId + '\'' +
                ", devsId(终端号号)='" + devsId + '\'' +
                ", voucherNo(批次号)='" + voucherNo + '\'' +
                ", refNo(参考号)='" + refNo + '\'' +
                ", bankName(银行名称)='" + bankName + '\'' +
                ", cardType(发卡类型)='" + cardType + '\'' +
                ", payCardId(交易卡号)='" + payCardId + '\'' +
                ", authNo(授权号)='" + authNo + '\'' +
                ", memberId(商户号)='" + memberId + '\'' +
                ", pnrDevId(逻辑终端号)='" + pnrDevId + '\'' +
                ", merName(商户名称)='" + merName + '\'' +
                ", posMerId(银联商户号)='" + posMerId + '\'' +
                ", transStat(交易状态)='" + transStat + '\'' +
                ", isSale(是否消费交易)='" + isSale + '\'' +
                '}';
    }
}
