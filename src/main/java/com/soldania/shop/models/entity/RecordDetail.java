/*
 * Serializable detail of one payment or order record: string amounts, brand, cashier and open
 * flags, identifiers, payment mode, state and an attached Strategy. Three derived queries look
 * into that Strategy through UsedBean.chargeCardOf, which finds the charge-card entry. They report
 * whether the entry exists, whether it counts as real income and what its principal is. Each query
 * calls chargeCardOf afresh, so its answer follows whatever strategy is set at the moment of the
 * call.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.NumberUtils;

import java.io.Serializable;
import java.util.List;

public class RecordDetail implements Serializable {

    /**
     * setAllocates stores the caller's list without copying, so later changes to that list show
     * through getAllocates.
     */
    private List<AllocatesData> allocates;
    /**
     * Amounts in this class are strings, and no method here parses or combines amount with
     * reduceAmount.
     */
    private String amount;
    private boolean brand;
    private boolean cashier;
    private String category;
    private String checkTime;
    private String customerRelationId;
    private String date;
    private boolean fromBrand;
    private String memberNo;
    private String nickName;
    private String no;
    private boolean open;
    private String orderId;
    /**
     * paymentMode and paymentModeText have separate setters, and nothing keeps the text in step
     * with the mode.
     */
    private String paymentMode;
    private String paymentModeText;
    private String reduceAmount;
    private String staffName;
    private String state;
    /**
     * Sole input of the three charge-card queries below, which report no charge card while this is
     * null.
     */
    private Strategy strategy;
    private String tableNo;
    private String taskId;
    private String userName;

    public List<AllocatesData> getAllocates() {
        return allocates;
    }

    public void setAllocates(List<AllocatesData> allocates) {
        this.allocates = allocates;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isBrand() {
        return brand;
    }

    public void setBrand(boolean brand) {
        this.brand = brand;
    }

    public boolean isCashier() {
        return cashier;
    }

    public void setCashier(boolean cashier) {
        this.cashier = cashier;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getCustomerRelationId() {
        return customerRelationId;
    }

    public void setCustomerRelationId(String customerRelationId) {
        this.customerRelationId = customerRelationId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isFromBrand() {
        return fromBrand;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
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

    public String getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(String reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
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

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Whether the first "6011" (charge card) entry of the strategy's used list counts as real
     * income; false without a strategy or such an entry.
     */
    public boolean isRealIncome() {
        // The lookup runs once, and its result serves both the null check and the flag.
        UsedBean u = UsedBean.chargeCardOf(strategy);
        // Short-circuit evaluation keeps isRealIncome from being called on a null entry.
        return u != null && u.isRealIncome();
    }

    /**
     * 是否有充值卡在支付列表中
     */
    public boolean isConstainChargeCardPay() {
        // Only whether an entry exists decides the answer, and the entry's fields are not read.
        return UsedBean.chargeCardOf(strategy) != null;
    }

    /**
     * The charge-card principal: amount minus given of the first "6011" entry; 0 without one.
     */
    public double getChargePrincipal() {
        // Same lookup as in isRealIncome, repeated because no result is cached between calls.
        UsedBean u = UsedBean.chargeCardOf(strategy);
        // With no entry the result is 0 rather than an exception. Otherwise an entry with amount
        // 100 and given 20 yields a principal of 80.
        return u == null ? 0 : NumberUtils.subtractRounded(2, u.getAmount(), u.getGiven());
    }
}
