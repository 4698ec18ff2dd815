/*
 * Event carrying one coupon id, fixed at construction and read with getCouponId.
 */
package com.soldania.shop.models.event;

public class EventGiveupCouponByTableId
{
	private String couponId;

	public EventGiveupCouponByTableId(String couponId) {
		super();
		this.couponId = couponId;
	}

	public String getCouponId() {
		return couponId;
	}
}
