/*
 * Groups the charge activities on offer, each a PromoterChargeItemActivity, with a
 * PromoterChargeUsed record and two QR code strings.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PromoterChargeResult implements Serializable{

	private static final long serialVersionUID = 1392233534164663123L;
	/**
	 * Returned by reference. The category filtering is done by each activity's own getBenefits and
	 * getGiveAmount, not by this class.
	 */
	private List<PromoterChargeItemActivity> activities;
	private String shortQrCode;
	/**
	 * Stays null until set, and getUsed returns it without substituting a default.
	 */
	private PromoterChargeUsed used;
	private String wxQrCode;

	public List<PromoterChargeItemActivity> getActivities() {
		return activities;
	}

	public String getShortQrCode() {
		return shortQrCode;
	}

	public PromoterChargeUsed getUsed() {
		return used;
	}

	public String getWxQrCode() {
		return wxQrCode;
	}

	public void setActivities(List<PromoterChargeItemActivity> activities) {
		this.activities = activities;
	}

	public void setShortQrCode(String shortQrCode) {
		this.shortQrCode = shortQrCode;
	}

	public void setUsed(PromoterChargeUsed used) {
		this.used = used;
	}

	public void setWxQrCode(String wxQrCode) {
		this.wxQrCode = wxQrCode;
	}
	
}
