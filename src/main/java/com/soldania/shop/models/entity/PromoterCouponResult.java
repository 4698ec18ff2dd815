/*
 * Groups the coupon goods on offer, each a PromoterCoupons entry, with purchase and stock text and
 * two QR code strings.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PromoterCouponResult implements Serializable{

	private static final long serialVersionUID = 3591613959182053123L;
	/**
	 * Stored and returned by reference.
	 */
	private List<PromoterCoupons> goods;
	private String purchase;
	private String shortQrCode;
	/**
	 * Stock and purchase stay strings, and no count is parsed here or checked against the size of
	 * the goods list.
	 */
	private String stock;
	private String wxQrCode;
	
	public List<PromoterCoupons> getGoods() {
		return goods;
	}
	public String getPurchase() {
		return purchase;
	}
	public String getShortQrCode() {
		return shortQrCode;
	}
	public String getStock() {
		return stock;
	}
	public String getWxQrCode() {
		return wxQrCode;
	}
	public void setGoods(List<PromoterCoupons> goods) {
		this.goods = goods;
	}
	public void setPurchase(String purchase) {
		this.purchase = purchase;
	}
	public void setShortQrCode(String shortQrCode) {
		this.shortQrCode = shortQrCode;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public void setWxQrCode(String wxQrCode) {
		this.wxQrCode = wxQrCode;
	}

}
