/*
 * Holds the input for a pre-payment: the amount as text, a payment mode, a strategy id and an
 * expiry given in seconds.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PrePayData implements Serializable{

	private String amount;
	/**
	 * Stored as an int number of seconds, so it stays 0 if setExpiredSeconds is never called.
	 */
	private int expiredSeconds;
	private String paymentMode;
	private String strategyId;
	public String getAmount() {
		return amount;
	}
	public int getExpiredSeconds() {
		return expiredSeconds;
	}
	public String getPaymentMode() {
		return paymentMode;
	}
	public String getStrategyId() {
		return strategyId;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setExpiredSeconds(int expiredSeconds) {
		this.expiredSeconds = expiredSeconds;
	}
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

}
