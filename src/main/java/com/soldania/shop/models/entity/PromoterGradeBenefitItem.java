/*
 * Holds one benefit entry of a promoter grade as plain fields with getters and setters and no
 * logic; PromoterGradeBenefits groups these in a list under one source name. It implements
 * Serializable, so instances can be written with Java serialization.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PromoterGradeBenefitItem implements Serializable {
    /**
     * Fixed stream version; changing it makes previously serialized instances fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 5776821119703569946L;

    private String id;
    private String name;
    /**
     * Amounts, counts, limits and times are kept as String exactly as set and are never parsed or
     * validated in this class, so null or non-numeric text passes through unchanged.
     */
    private String amount;
    private String category;
    private String couponCategory;
    private String count;
    private String reduceAmount;
    private String reduceLimit;
    private String times;
    /**
     * This is the only primitive field, so it reads false until set, while the String fields read
     * null.
     */
    private boolean todayUsable;
    private String useLimit;
    private String useStrategy;

    public String getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public String getCount() {
        return count;
    }

    public String getCouponCategory() {
        return couponCategory;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReduceAmount() {
        return reduceAmount;
    }

    public String getReduceLimit() {
        return reduceLimit;
    }

    public String getTimes() {
        return times;
    }

    public String getUseLimit() {
        return useLimit;
    }

    public String getUseStrategy() {
        return useStrategy;
    }

    public boolean isTodayUsable() {
        return todayUsable;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCouponCategory(String couponCategory) {
        this.couponCategory = couponCategory;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReduceAmount(String reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public void setReduceLimit(String reduceLimit) {
        this.reduceLimit = reduceLimit;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTodayUsable(boolean todayUsable) {
        this.todayUsable = todayUsable;
    }

    public void setUseLimit(String useLimit) {
        this.useLimit = useLimit;
    }

    public void setUseStrategy(String useStrategy) {
        this.useStrategy = useStrategy;
    }
}
