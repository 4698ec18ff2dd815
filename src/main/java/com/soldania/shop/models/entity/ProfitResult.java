/*
 * Holds a card number with three profit-share figures, current, total and usable, each as a
 * string.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * 分润金额
 */
public class ProfitResult implements Serializable{

	private static final long serialVersionUID = -6289909188728109358L;
	private String cardNo;
	/**
	 * The figures are never compared or computed here, so no ordering between current, usable and
	 * total is enforced.
	 */
	private String current;
	private String total;
	private String usable;
	
	public String getCardNo() {
		return cardNo;
	}
	public String getCurrent() {
		return current;
	}
	public String getTotal() {
		return total;
	}
	public String getUsable() {
		return usable;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setCurrent(String current) {
		this.current = current;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public void setUsable(String usable) {
		this.usable = usable;
	}

}
