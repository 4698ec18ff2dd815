/*
 * Serializable order fields for a phone-based order: phone, customer relation, activity and rule
 * ids, amount, validation code and member grade id. Every value is a String set and read as is,
 * with no checks, defaults or derived fields; unset ones are null.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class CommonOrderData implements Serializable {

	private String phone;
	private String customerRelationId;
	private String activityId;
	/**
	 * activityId and ruleTupleId match the fields of the same names in ChargeItemResult, so a
	 * chosen charge item's ids can be copied straight into them.
	 */
	private String ruleTupleId;
	private String amount;
	private String validateCode;
	private String memberGradeId;

	public String getActivityId() {
		return activityId;
	}

	public String getAmount() {
		return amount;
	}

	public String getCustomerRelationId() {
		return customerRelationId;
	}

	public String getMemberGradeId() {
		return memberGradeId;
	}

	public String getPhone() {
		return phone;
	}

	public String getRuleTupleId() {
		return ruleTupleId;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCustomerRelationId(String customerRelationId) {
		this.customerRelationId = customerRelationId;
	}

	public void setMemberGradeId(String memberGradeId) {
		this.memberGradeId = memberGradeId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRuleTupleId(String ruleTupleId) {
		this.ruleTupleId = ruleTupleId;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
}
