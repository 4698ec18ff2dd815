/*
 * Serializable description of one benefit of an upgrade item: its category code, amount, coupon
 * name and type, counts and usage rules. The item result classes build their gift text from it by
 * matching category against the CATEGORY_ constants. They read amount for charge and point
 * entries, and name plus count for coupon and reward entries. Amounts and code-like values stay
 * Strings, while count and countLimit are ints.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class BuyUpgradeItemGiftsResult implements Serializable {

    private static final long serialVersionUID = -1933437667632359833L;

    /**
     * Switch labels in the item classes use these, so they must remain compile-time constant
     * Strings; a category with any other value adds no gift text.
     */
    public static final String CATEGORY_CHARGE = "1014"; //充值
    public static final String CATEGORY_POINT = "1015";  //积分
    public static final String CATEGORY_COUPON = "1016"; //优惠券
    public static final String CATEGORY_REWARD = "1017"; //权益奖励

    private String category;     //权益类型   1014：充值   1016：优惠券
    private String id;         //优惠券ID
    /**
     * Inserted into gift text through %s as it stands, so a null amount shows as the word "null".
     */
    private String amount;     //金额
    private String currentAmount;        //当前到账金额，跟随人群修改
    private boolean todayUsable;  //是否当日可用
    /**
     * Printed through %s for coupon and reward entries, so a null name also shows as "null".
     */
    private String name;          //优惠券名称
    private String useLimit;    //使用限制
    private String couponCategory;    //优惠券类型 10001：抵扣券 10003：折扣券 10007：兑换券
    private String times;      //到账时间 0：立即 1：升级完成
    private String useStrategy;  //使用策略 10026：入账后下一天可用，10027：入账后当日可用，10028：入账后 N 天生效
    /**
     * Printed through %d in coupon and reward gift text, for example "name(3张)"; it is 0 until
     * set.
     */
    private int count;  //总赠送张数
    private int countLimit;   //总使用张数限制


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

    public String getCouponCategory() {
        return couponCategory;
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
