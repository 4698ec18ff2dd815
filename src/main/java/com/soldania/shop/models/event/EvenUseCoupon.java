/*
 * Carries one int coupon count, stored as given with no range check, so zero or negative values
 * pass through.
 */
package com.soldania.shop.models.event;

public class EvenUseCoupon
{
	private int couponCount;

	public EvenUseCoupon(int couponCount) {
		super();
		this.couponCount = couponCount;
	}

	public int getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(int couponCount) {
		this.couponCount = couponCount;
	}

}
