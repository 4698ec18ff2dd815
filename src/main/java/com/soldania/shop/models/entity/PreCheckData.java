/*
 * Holds the checked totals for an order: amount, original total, member reduction and
 * non-participation amount as text, plus the cashier order id, the menu entries and two boolean
 * flags. PreAmountResult exposes one of these through getCheckData. Its fields match PreAmountData
 * except that it has no qrCode.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PreCheckData implements Serializable{

	private static final long serialVersionUID = 2094381131733874191L;
	private String amount;
	private String cashierOrderId;
	private String memberReduceAmount;
	/**
	 * The list is stored and returned by reference, so a caller that edits the returned list
	 * changes this object's menus.
	 */
	private List<MenusData> menus;
	private String nonParticationAmount;
	private String originalTotal;
	/**
	 * Both flags read false until their setters are called.
	 */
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
	public void setUseSetmeal(boolean useSetmeal) {
		this.useSetmeal = useSetmeal;
	}
	public void setUseSpecial(boolean useSpecial) {
		this.useSpecial = useSpecial;
	}

}
