/*
 * Event carrying a Coupon list set once in the constructor; getCoupons hands back that same list.
 */
package com.soldania.shop.models.event;

import com.soldania.shop.models.entity.Coupon;

import java.util.List;

public class EvenBindCoupon
{
	private List<Coupon> coupons;

	public EvenBindCoupon(List<Coupon> coupons) {
		super();
		this.coupons = coupons;
	}

	public List<Coupon> getCoupons() {
		return coupons;
	}
}
