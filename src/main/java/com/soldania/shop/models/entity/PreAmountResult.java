/*
 * Bundles the check data for an order with the extras returned alongside it: a list of first-gift
 * strings, a reduce amount, a share-activity string, a bound staff member and two QR code strings.
 * Every field is set and read directly. The nested objects and the list are stored and returned by
 * reference, so changes made through a getter's result are visible in this object.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PreAmountResult implements Serializable{

	private static final long serialVersionUID = -2468952040623350766L;
	private PreCheckData checkData;
	private List<String> firstGifts;
	private String reduce;
	private String shareActivity;
	private String shortQrCode;
	private PreBindStaff staff;
	private String wxQrCode;
	
	public PreCheckData getCheckData() {
		return checkData;
	}
	public List<String> getFirstGifts() {
		return firstGifts;
	}
	public String getReduce() {
		return reduce;
	}
	public String getShareActivity() {
		return shareActivity;
	}
	public String getShortQrCode() {
		return shortQrCode;
	}
	public PreBindStaff getStaff() {
		return staff;
	}
	public String getWxQrCode() {
		return wxQrCode;
	}
	public void setCheckData(PreCheckData checkData) {
		this.checkData = checkData;
	}
	public void setFirstGifts(List<String> firstGifts) {
		this.firstGifts = firstGifts;
	}
	public void setReduce(String reduce) {
		this.reduce = reduce;
	}
	public void setShareActivity(String shareActivity) {
		this.shareActivity = shareActivity;
	}
	public void setShortQrCode(String shortQrCode) {
		this.shortQrCode = shortQrCode;
	}
	public void setStaff(PreBindStaff staff) {
		this.staff = staff;
	}
	public void setWxQrCode(String wxQrCode) {
		this.wxQrCode = wxQrCode;
	}

}
