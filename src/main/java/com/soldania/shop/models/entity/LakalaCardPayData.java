/*
 * Holds a card payment result as text fields named in lower-case underscore style, plus one nested
 * LakalaTransactionEntity carrying the transaction detail. Setters store values unparsed and
 * getters return them unchanged. toString labels each field in Chinese, quoting the string fields
 * and printing the nested detail through its own toString.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class LakalaCardPayData implements Serializable {

    /**
     * msg_tp is labelled as the response code in toString. When a payment fails, reason holds the
     * failure text shown beside it.
     */
    private String msg_tp;
    private String pay_tp;
    private String refernumber;
    private String order_no;
    private String card_no;
    private String batchbillno;
    private String time_stamp;
    private String reason;
    /**
     * The nested detail is stored by reference and is null until setTxndetail is called.
     */
    private LakalaTransactionEntity txndetail;
    private String adddataword;
    private String card_org;
    private String remarkinfo;
    /**
     * The amount is kept as text, and no unit or numeric check is applied here.
     */
    private String amt;

    public String getAdddataword() {
        return adddataword;
    }

    public String getAmt() {
        return amt;
    }

    public String getBatchbillno() {
        return batchbillno;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getCard_org() {
        return card_org;
    }

    public String getMsg_tp() {
        return msg_tp;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_tp() {
        return pay_tp;
    }

    public String getReason() {
        return reason;
    }

    public String getRefernumber() {
        return refernumber;
    }

    public String getRemarkinfo() {
        return remarkinfo;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public LakalaTransactionEntity getTxndetail() {
        return txndetail;
    }

    public void setAdddataword(String adddataword) {
        this.adddataword = adddataword;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setBatchbillno(String batchbillno) {
        this.batchbillno = batchbillno;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setCard_org(String card_org) {
        this.card_org = card_org;
    }

    public void setMsg_tp(String msg_tp) {
        this.msg_tp = msg_tp;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_tp(String pay_tp) {
        this.pay_tp = pay_tp;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefernumber(String refernumber) {
        this.refernumber = refernumber;
    }

    public void setRemarkinfo(String remarkinfo) {
        this.remarkinfo = remarkinfo;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setTxndetail(LakalaTransactionEntity txndetail) {
        this.txndetail = txndetail;
    }

    @Override
    public String toString() {
        // String concatenation renders txndetail through String.valueOf, so a null detail prints
        // as null and a non-null one prints whatever its own toString returns. Unlike the other
        // fields, it is not wrapped in quotes.
        return "LakalaCardPayData(交易详情){" +
                "msg_tp(应答码)='" + msg_tp + '\'' +
                ", pay_tp(支付方式)='" + pay_tp + '\'' +
                ", refernumber(参考号)='" + refernumber + '\'' +
                ", order_no(订单号)='" + order_no + '\'' +
                ", card_no(卡号)='" + card_no + '\'' +
                ", batchbillno(批次流水号)='" + batchbillno + '\'' +
                ", time_stamp(交易时间戳)='" + time_stamp + '\'' +
                ", reason(失败原因)='" + reason + '\'' +
                ", txndetail(交易详情)=" + txndetail +
                ", adddataword(附加数据)='" + adddataword + '\'' +
                ", card_org(卡组织)='" + card_org + '\'' +
                ", remarkinfo(备注信息)='" + remarkinfo + '\'' +
                ", amt(金额)='" + amt + '\'' +
                '}';
    }
}
