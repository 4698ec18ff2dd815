/*
 * Holds one order record of a user as string fields, plus two derived views. The list held by
 * strategy (read via getUsed) feeds isRealIncome, getChargePrincipal and isConstainChargeCardPay.
 * Each of the three sorts that list in place with Collections.sort and then looks for the first
 * non-null entry whose type is "6011", so every call reorders the list that the Strategy object
 * holds. getAllocate works only on allocates and sums their amounts. None of these methods stores
 * anything back into the record's own fields.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class UserRecordResult implements Serializable {

    private static final long serialVersionUID = 1729439542992217173L;

    private String orderId;
    private String checkTime;
    private String amount;
    private String no;
    private String shopName;
    private String state;
    private String paymentMode;
    private String paymentModeText;
    private String category;

    private String staffName;
    private String nickName;
    private String tableNo;

    /**
     * Source of getAllocate; the list may be null, may be empty and may contain null entries.
     */
    private List<AllocatesData> allocates;

    private String reduceAmount;

    /**
     * When null, the three "6011" lookups return their defaults: false, 0 and false.
     */
    private Strategy strategy;

    public String getOrderId() {
        return orderId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(String reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getNo() {
        return no;
    }

    public String getShopName() {
        return shopName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    /**
     * Gives the flag of the first "6011" entry in sorted order. It returns false when strategy is
     * null, when the used list is null or empty, or when no entry matches.
     */
    public boolean isRealIncome() {
        if (strategy != null) {
            List<UsedBean> used = strategy.getUsed();

            if (CollectionUtils.isNotEmpty(used)) {
                // The sort decides which entry wins when several have type "6011", because the
                // loop returns on the first match. UsedBean must therefore be Comparable.
                Collections.sort(used);
                for (UsedBean u : used) {
                    if (u != null && "6011".equals(u.getType())) {
                        return u.isRealIncome();
                    }
                }
            }
        }

        return false;
    }

    //获取承担
    public double getAllocate() {
        // Null entries are skipped, so a null list, an empty list or one holding only nulls yields
        // 0.0. Each amount is added through NumberUtils.sumRounded with 2 as its first argument,
        // not with a plain +, so that call is applied to the running total at every step.
        double allocate = 0.00;


        if (CollectionUtils.isNotEmpty(allocates)) {
            for (AllocatesData allocatesData : allocates) {
                if (allocatesData == null) {
                    continue;
                }
                double allocateAmount = allocatesData.getAmount();
                allocate = NumberUtils.sumRounded(2, allocate, allocateAmount);
            }
        }

        return allocate;
    }

    /**
     * Picks the first "6011" entry after sorting, like isRealIncome, and subtracts its given part
     * from its amount. Example: amount 100.00 and given 20.00 return 80.00. It returns 0 when
     * nothing matches.
     */
    public double getChargePrincipal() {
        if (strategy != null) {
            List<UsedBean> used = strategy.getUsed();

            if (CollectionUtils.isNotEmpty(used)) {
                Collections.sort(used);
                for (UsedBean u : used) {
                    if (u != null && "6011".equals(u.getType())) {
                        double amount = u.getAmount();
                        double given = u.getGiven();
                        // principal is the charged amount without the given part
                        double chargePrincipal = NumberUtils.subtractRounded(2, amount, given);
                        return chargePrincipal;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * True as soon as any non-null "6011" entry exists. Sorting cannot change this result, but it
     * still reorders the shared list.
     */
    public boolean isConstainChargeCardPay() {
        boolean isConstainChargeCardPay = false;

        if (strategy != null) {
            List<UsedBean> used = strategy.getUsed();

            if (CollectionUtils.isNotEmpty(used)) {
                Collections.sort(used);
                for (UsedBean u : used) {
                    if (u != null && "6011".equals(u.getType())) {
                        isConstainChargeCardPay = true;
                        break;
                    }
                }
            }
        }

        return isConstainChargeCardPay;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in getAllocate.
     */
    public List<AllocatesData> getAllocates() {
        return allocates;
    }

    public void setAllocates(List<AllocatesData> allocates) {
        this.allocates = allocates;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

}
