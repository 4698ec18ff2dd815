package com.soldania.shop.models.event;

/**
 * A used coupon given up, with the table it was bound to when known.
 */
public class EventGiveupUsedCoupon
{
	private String couponId;
	private String tableId;

	public EventGiveupUsedCoupon(String couponId) {
		super();
		this.couponId = couponId;
	}

	public EventGiveupUsedCoupon(String tableId, String couponId) {
		super();
		this.tableId = tableId;
		this.couponId = couponId;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getTableId() {
		return tableId;
	}
}
