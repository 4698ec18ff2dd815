/*
 * Holds one strategy record as a mutable serializable bean: amounts kept as strings, lists of used
 * and obtained items, charge and upgrade options, and flags for online-only payment, checking and
 * validation. Every accessor reads or writes a field directly except getUsed, which sorts the
 * stored list in place before returning it. Because setUsed keeps the caller's list rather than a
 * copy, the first read reorders that same list.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 后台会员接口Strategy实体类
 **/
public class Strategy implements Serializable {
    private String id;
    private NonPart nonPart;
    /**
     * Kept as text alongside finalAmount; nothing here parses, compares or checks either value, so
     * any format the caller supplies is returned unchanged.
     */
    private String amount;
    private String finalAmount;//最终支付金额
    /**
     * Collections.sort in getUsed needs the elements to be Comparable, so UsedBean must keep
     * implementing Comparable or getUsed stops compiling.
     */
    private List<UsedBean> used;
    /**
     * got, charges and upgrades share the StrategyBean type and differ only by which field holds
     * them.
     */
    private List<StrategyBean> got;
    private boolean onlyOnlinePay;//是否只能使用线上支付
    private List<StrategyBean> charges;
    private List<StrategyBean> upgrades;
    private String remindCharge;
    /**
     * Read through isCheck and written through setCheck; the field name does not match the
     * setter's stem.
     */
    private boolean isCheck;
    private boolean needValidate;//是否需要验证

    public String getAmount() {
        return amount;
    }

    public List<StrategyBean> getCharges() {
        return charges;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public List<StrategyBean> getGot() {
        return got;
    }

    public String getId() {
        return id;
    }

    public NonPart getNonPart() {
        return nonPart;
    }

    public String getRemindCharge() {
        return remindCharge;
    }

    public List<StrategyBean> getUpgrades() {
        return upgrades;
    }

    /**
     * Sorts in place rather than on a copy, so each call repeats the sort and anyone sharing the
     * list sees the new order. An empty list skips the sort and is returned as stored.
     */
    public List<UsedBean> getUsed() {
        if (CollectionUtils.isNotEmpty(used)) {
            Collections.sort(used);
        }
        return used;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isNeedValidate() {
        return needValidate;
    }

    public boolean isOnlyOnlinePay() {
        return onlyOnlinePay;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCharges(List<StrategyBean> charges) {
        this.charges = charges;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setGot(List<StrategyBean> got) {
        this.got = got;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNeedValidate(boolean needValidate) {
        this.needValidate = needValidate;
    }

    public void setNonPart(NonPart nonPart) {
        this.nonPart = nonPart;
    }

    public void setOnlyOnlinePay(boolean onlyOnlinePay) {
        this.onlyOnlinePay = onlyOnlinePay;
    }

    public void setRemindCharge(String remindCharge) {
        this.remindCharge = remindCharge;
    }

    public void setUpgrades(List<StrategyBean> upgrades) {
        this.upgrades = upgrades;
    }

    public void setUsed(List<UsedBean> used) {
        this.used = used;
    }

    @Override
    public String toString() {
        // Prints the used list in its stored order, without the sort that getUsed applies.
        return "Strategy{" +
                "id='" + id + '\'' +
                ", nonPart=" + nonPart +
                ", amount='" + amount + '\'' +
                ", finalAmount='" + finalAmount + '\'' +
                ", used=" + used +
                ", got=" + got +
                ", onlyOnlinePay=" + onlyOnlinePay +
                ", charges=" + charges +
                ", upgrades=" + upgrades +
                ", remindCharge='" + remindCharge + '\'' +
                ", isCheck=" + isCheck +
                ", needValidate=" + needValidate +
                '}';
    }
}
