/*
 * Wraps a map from sorted string keys to coupon lists. The caller's map is stored and returned as
 * the same reference, not copied.
 */
package com.soldania.shop.models.event;

import com.soldania.shop.models.entity.Coupon;

import java.util.List;
import java.util.TreeMap;

public class EvenAllBindCoupon
{
	private TreeMap<String, List<Coupon>> mCoupons;

	public EvenAllBindCoupon(TreeMap<String, List<Coupon>> mCoupons) {
		super();
		this.mCoupons = mCoupons;
	}

	public TreeMap<String, List<Coupon>> getCoupons() {
		return mCoupons;
	}

	public void setCoupons(TreeMap<String, List<Coupon>> mCoupons) {
		this.mCoupons = mCoupons;
	}
}
