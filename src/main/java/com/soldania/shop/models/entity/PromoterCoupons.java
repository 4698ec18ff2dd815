/*
 * Describes one coupon item in a PromoterCouponResult: identity, category codes, counts and usage
 * limits, plus current, reduce and reduce-limit amounts. It shares several fields with
 * PromoterChargeItemBenefit: category, couponCategory, count, times, todayUsable, useLimit and
 * useStrategy. It has no amount, countLimit or nonParticipations, adds the three amount fields,
 * and the two classes share no supertype.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PromoterCoupons implements Serializable{

	private static final long serialVersionUID = 3372383388646471266L;
	/**
	 * Nothing in this class compares the category, so any code value is accepted.
	 */
	private String category;
	private String count;
	private String couponCategory;
	/**
	 * All three amounts are text, and no arithmetic happens here, so anything that compares
	 * reduceLimit with a total must parse the values first.
	 */
	private String currentAmount;
	private String id;
	private String name;
	private String reduceAmount;
	private String reduceLimit;
	private String times;
	/**
	 * The only boolean field; it reads false until set.
	 */
	private boolean todayUsable;
	private String useLimit;
	private String useStrategy;

	public String getCategory() {
		return category;
	}

	public String getCount() {
		return count;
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

	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setCount(String count) {
		this.count = count;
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
