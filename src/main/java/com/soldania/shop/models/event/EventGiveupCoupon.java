package com.soldania.shop.models.event;

/**
 * A coupon given up. The two-argument form carries the coupon id and its use type; the
 * three-argument form carries the table id, the table type (or server message) and the use type.
 */
public class EventGiveupCoupon
{
	private String couponId;
	private String useType;
	private String tableId;
	private String tableType;

	public EventGiveupCoupon(String couponId, String useType) {
		super();
		this.couponId = couponId;
		this.useType = useType;
	}

	public EventGiveupCoupon(String tableId, String tableType, String useType) {
		super();
		this.tableId = tableId;
		this.tableType = tableType;
		this.useType = useType;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getUseType() {
		return useType;
	}
}
