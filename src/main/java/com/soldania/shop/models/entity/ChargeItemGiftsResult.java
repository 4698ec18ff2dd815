/*
 * Describes one benefit attached to a charge rule: its category code, amount, name, count and
 * usage limits. ChargeItemResult.getGiftsContent reads category to pick the wording, using amount
 * for the 1014 and 1015 categories and name with count for 1016 and 1017. Fields are set and read
 * as given, with no checks here.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class ChargeItemGiftsResult implements Serializable {

    private static final long serialVersionUID = 4895779994119473617L;

    /**
     * 1014/充值金额，1015/积分，1016/优惠券，1017/兑换商品
     */
    public static final String CATEGORY_CHARGE = "1014";
    /**
     * Matched by value as switch case labels, so each code must stay a compile-time constant
     * String.
     */
    public static final String CATEGORY_POINT = "1015";
    public static final String CATEGORY_COUPON = "1016";
    public static final String CATEGORY_REWARD = "1017";

    private String category;
    private String amount;
    private String currentAmount;
    private String times;
    private String useStrategy;
    private String name;
    /**
     * Printed with %d in the gift text, so it must stay an int; an unset value shows as 0.
     */
    private int count;
    private String id;
    /**
     * countLimit and todayUsable are plain values with no logic in this class; they read 0 and
     * false when unset.
     */
    private int countLimit;
    private boolean todayUsable;
    private String useLimit;
    /**
     * Separate from category: category picks the benefit kind, while this string is only stored
     * and returned.
     */
    private String couponCategory;

    public String getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public String getCouponCategory() {
        return couponCategory;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }

    public void setCouponCategory(String couponCategory) {
        this.couponCategory = couponCategory;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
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
