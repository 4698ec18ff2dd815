/*
 * Carries a password and a list of coupon items to send; coupons is public, so direct access and
 * its getter and setter share one field.
 */
package com.soldania.shop.models.entity;

import java.util.List;

public class CouponSendData {
	private String password;
	public List<CouponSendItemData> coupons;

	public List<CouponSendItemData> getCoupons() {
		return coupons;
	}

	public String getPassword() {
		return password;
	}

	public void setCoupons(List<CouponSendItemData> coupons) {
		this.coupons = coupons;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
