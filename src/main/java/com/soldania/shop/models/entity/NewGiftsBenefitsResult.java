/*
 * Carries one benefit inside a gift activity: its category code, name, amounts, count, usage limit
 * and strategy, and whether it is usable today. The four CATEGORY_ codes are the values expected
 * in category. The point, coupon and charge codes are also the strings that
 * PermissionResult.BenefitResult looks for in its objects list. Fields are stored without
 * validation, and unlike MemberResult this class does not implement Serializable.
 */
package com.soldania.shop.models.entity;

public class NewGiftsBenefitsResult {
	
	/**
	 * String codes, so match them using equals; an unknown category string is stored without
	 * complaint.
	 */
	public static final String CATEGORY_CHARGE = "1014";		//充值
	
	public static final String CATEGORY_POINT = "1015";			//积分
	
	public static final String CATEGORY_COUPON = "1016";		//优惠券
	
	public static final String CATEGORY_REWARD = "1017";		//返利
	
	private String id;
	
	private String name;
	
	private String times;
	
	private String category;
	
	private String count;
	
	private String useLimit;
	
	/**
	 * Amount values stay strings here; no numeric parsing or rounding happens in this class.
	 */
	private String amount;
	
	private String currentAmount;
	
	private String useStrategy;
	
	/**
	 * Primitive boolean, so it reads false until setTodayUsable is called.
	 */
	private boolean todayUsable;
	
	private String couponCategory;
	

	/**
	 * 金额
	 * @return
	 */
	public String getAmount() {
		return amount;
	}
	
	/**
	 * 内容类型
	 * @return CATEGORY_CHARGE:充值; CATEGORY_POINT:积分; CATEGORY_COUPON:优惠券; CATEGORY_REWARD:返利
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * 如果是优惠券，显示优惠券的数量
	 * @return
	 */
	public String getCount() {
		return count;
	}

	public String getCouponCategory() {
		return couponCategory;
	}

	/**
	 * 礼品当前价值
	 * @return
	 */
	public String getCurrentAmount() {
		return currentAmount;
	}

	public String getId() {
		return id;
	}
	
	/**
	 * 名称
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 活动获得次数称
	 * @return
	 */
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
