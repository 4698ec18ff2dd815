/*
 * Holds one benefit of a charge activity: a category code, an amount, count and usage fields kept
 * as strings, and a todayUsable flag. PromoterChargeItemActivity compares getCategory with
 * CATEGORY_CHARGE so that it can hide those entries from its benefit list and read the give amount
 * from them. No field is parsed or validated, and each setter stores its argument unchanged.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PromoterChargeItemBenefit implements Serializable{

    private static final long serialVersionUID = -9031583027950854453L;
    /**
     * PromoterChargeItemActivity.getGiveAmount reads this only for entries in the charge category.
     */
    private String amount;
    /**
     * Matched with CATEGORY_CHARGE.equals(category), so a null category matches nothing. The text
     * must equal the code exactly, with no trimming or numeric conversion.
     */
    private String category;
    private String count;
    private String countLimit;
    private String couponCategory;
    private String id;
    private String name;
    private String nonParticipations;
    private String times;
    /**
     * Reads false until set.
     */
    private boolean todayUsable;
    private String useLimit;
    private String useStrategy;

    /*定义属性种类*/
    public static final String CATEGORY_CHARGE = "1014";//充值赠送
    /**
     * PromoterChargeItemActivity tests only CATEGORY_CHARGE, so entries with this code or the next
     * two stay in its getBenefits list like any other category.
     */
    public static final String CATEGORY_POINT = "1015";//积分赠送
    public static final String CATEGORY_COUPON = "1016";//充值优惠券
    public static final String CATEGORY_REWARD = "1017";//充值送实物商品


    public String getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public String getCount() {
        return count;
    }

    public String getCountLimit() {
        return countLimit;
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

    public String getNonParticipations() {
        return nonParticipations;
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

    public void setCountLimit(String countLimit) {
        this.countLimit = countLimit;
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

    public void setNonParticipations(String nonParticipations) {
        this.nonParticipations = nonParticipations;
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
