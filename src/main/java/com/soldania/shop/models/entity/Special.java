/*
 * Serializable special-offer entry with a code, name, picture URL, count, member grade ids, period
 * strings and a selected flag. Its amounts (amount, currentAmount and limit) are doubles. Most
 * fields have a getter and a setter, while the two lists have only getters.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class Special implements Serializable {

    /**
     * These amounts are doubles, unlike the string amounts that most other entities in this
     * package keep.
     */
    private double amount;
    private String code;
    private int count;
    private double currentAmount;
    private double limit;
    /**
     * With no setter, this list can only be changed through the reference its getter returns.
     */
    private List<String> memberGradeIds;
    private String name;
    private List<String> periods;
    private String picUrl;
    private boolean selected;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(double currentAmount) {
        this.currentAmount = currentAmount;
    }

    public double getLimit() {
        return limit;
    }

    public void setLimit(double limit) {
        this.limit = limit;
    }

    public List<String> getMemberGradeIds() {
        return memberGradeIds;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPeriods() {
        return periods;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
