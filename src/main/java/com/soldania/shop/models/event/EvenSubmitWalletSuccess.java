/*
 * Event carrying one card number, fixed at construction and read with getCardNo.
 */
package com.soldania.shop.models.event;

public class EvenSubmitWalletSuccess
{
	private String cardNo;

	public EvenSubmitWalletSuccess(String cardNo) {
		super();
		this.cardNo = cardNo;
	}

	public String getCardNo() {
		return cardNo;
	}
}
