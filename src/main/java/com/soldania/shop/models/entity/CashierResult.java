/*
 * Serializable summary of a cashier total: original and final amounts, counts, and two lists, one
 * of reduction details and one of line details. Amounts and counts are kept as Strings exactly as
 * set, with no parsing or arithmetic here.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class CashierResult implements Serializable {

    /**
     * Fixed so that instances serialized before a field change still deserialize, as long as the
     * change stays compatible.
     */
    private static final long serialVersionUID = -8023686299274151152L;

    private String original;
    private String amount;
    private String reduceCount;
    private String count;
    /**
     * Held by reference: the getter returns the same list, so changes made through it show in this
     * object.
     */
    private List<ReduceDetailInfo> reduceDetail;
    private List<DetailInfo> detail;

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public List<DetailInfo> getDetail() {
        return detail;
    }

    public String getOriginal() {
        return original;
    }

    public String getReduceCount() {
        return reduceCount;
    }

    public List<ReduceDetailInfo> getReduceDetail() {
        return reduceDetail;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDetail(List<DetailInfo> detail) {
        this.detail = detail;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setReduceCount(String reduceCount) {
        this.reduceCount = reduceCount;
    }

    public void setReduceDetail(List<ReduceDetailInfo> reduceDetail) {
        this.reduceDetail = reduceDetail;
    }

}
