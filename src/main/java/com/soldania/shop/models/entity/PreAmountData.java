/*
 * Carries the priced result for a pending order: amounts as text, a cashier order id, a list of
 * menu entries, two boolean flags and a QR code string. It has the same fields as PreCheckData
 * plus qrCode. The two types are not linked by inheritance, so a field added to one does not
 * appear in the other.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PreAmountData implements Serializable{

	/**
	 * Fixes the identity of the serialized form; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -9207117317061916413L;
	/**
	 * Amounts are kept as strings exactly as set, and no parsing or arithmetic happens in this
	 * class.
	 */
	private String amount;
	private String cashierOrderId;
	private String memberReduceAmount;
	private List<MenusData> menus;
	private String nonParticationAmount;
	private String originalTotal;
	private String qrCode;
	private boolean useSetmeal;
	private boolean useSpecial;

	public String getAmount() {
		return amount;
	}

	public String getCashierOrderId() {
		return cashierOrderId;
	}

	public String getMemberReduceAmount() {
		return memberReduceAmount;
	}

	public List<MenusData> getMenus() {
		return menus;
	}

	public String getNonParticationAmount() {
		return nonParticationAmount;
	}

	public String getOriginalTotal() {
		return originalTotal;
	}

	public String getQrCode() {
		return qrCode;
	}

	public boolean isUseSetmeal() {
		return useSetmeal;
	}

	public boolean isUseSpecial() {
		return useSpecial;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCashierOrderId(String cashierOrderId) {
		this.cashierOrderId = cashierOrderId;
	}

	public void setMemberReduceAmount(String memberReduceAmount) {
		this.memberReduceAmount = memberReduceAmount;
	}

	public void setMenus(List<MenusData> menus) {
		this.menus = menus;
	}

	public void setNonParticationAmount(String nonParticationAmount) {
		this.nonParticationAmount = nonParticationAmount;
	}

	public void setOriginalTotal(String originalTotal) {
		this.originalTotal = originalTotal;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public void setUseSetmeal(boolean useSetmeal) {
		this.useSetmeal = useSetmeal;
	}

	public void setUseSpecial(boolean useSpecial) {
		this.useSpecial = useSpecial;
	}

}
