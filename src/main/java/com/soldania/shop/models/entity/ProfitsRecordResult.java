/*
 * Holds one profit-share record: its amount, creation time and reason, all as strings.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class ProfitsRecordResult implements Serializable{

	private static final long serialVersionUID = 5999496135339809638L;
	private String amount;
	/**
	 * Kept as plain text; this class parses and checks no date format.
	 */
	private String createTime;
	private String reason;
	
	public String getAmount() {
		return amount;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getReason() {
		return reason;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}

}
