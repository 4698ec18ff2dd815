/*
 * Event carrying one coupon id, fixed at construction and read with getCouponId.
 */
package com.soldania.shop.models.event;

public class EvenUnbindCoupon
{
	private String couponId;

	public EvenUnbindCoupon(String couponId) {
		super();
		this.couponId = couponId;
	}

	public String getCouponId() {
		return couponId;
	}
}
