/*
 * Holds one member's record for the shop app: identifiers, card number, balances, profile fields,
 * grade, a list of charge entries and a coupon count. Every value except couponCount and chargeSub
 * is a String that plain getters and setters pass through unchanged, so any parsing or formatting
 * happens in callers. The state field is meant to carry one of the three STATE_ codes declared
 * here, though its setter accepts any string.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class MemberResult implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable after compatible edits to the class;
	 * changing it makes previously serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -7101018482347628263L;
	
	/**
	 * These codes are String values, so compare them with state using equals, not ==.
	 */
	public static final String STATE_INPUT_MEMBER = "301";		//输入会员信息
	
	public static final String STATE_VALIDATED = "306";			//认证成功
	
	public static final String STATE_NO_VALIDATED = "308";		//无认证方式
	
	private String id;

	/**
	 * 关联ID
	 */
	private String relationId;
	
	/**
	 * 卡号
	 */
	private String memberCardNo;
	
	private String firstJoinTime;
	
	private String customerRelationId;
	
	private String point;
	
	private String reward;
	
	private String charge;
	
	private String state;
	
	private String orderId;
	
	private String phone;
	
	private String birthday;
	
	private String gender;
	
	private String type;
	
	private String memberGradeId;
	
	private String memberGradeName;
	
	private String nickname;
	
	private String avatarUrl;
	
	/**
	 * Java serialization of a member succeeds only if this list and each of its elements are
	 * serializable; a null list is also fine. The list is kept by reference, not copied.
	 */
	private List<MemberChargeResult> chargeSub;

	/**
	 * Primitive, so it reads 0 until set, while the String fields read null until set.
	 */
	private int couponCount;

	public String getAvatarUrl() {
		return avatarUrl;
	}
	public String getBirthday() {
		return birthday;
	}
	
	/**
	 * 储值卡
	 * @return
	 */
	public String getCharge() {
		return charge;
	}
	
	public List<MemberChargeResult> getChargeSub() {
		return chargeSub;
	}
	
	public int getCouponCount() {
		return couponCount;
	}
	
	public String getCustomerRelationId() {
		return customerRelationId;
	}
	
	public String getFirstJoinTime() {
		return firstJoinTime;
	}
	
	public String getGender() {
		return gender;
	}
	public String getId() {
		return id;
	}
	
	public String getMemberCardNo() {
		return memberCardNo;
	}

	public String getMemberGradeId() {
		return memberGradeId;
	}

	public String getMemberGradeName() {
		return memberGradeName;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * 积分
	 * @return
	 */
	public String getPoint() {
		return point;
	}

	public String getRelationId() {
		return relationId;
	}

	/**
	 * 返利总额
	 * @return
	 */
	public String getReward() {
		return reward;
	}

	/**
	 * 会员状态
	 * @return STATE_INPUT_MEMBER : 输入会员号状态; STATE_VALIDATED : 认证成功
	 */
	public String getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public void setChargeSub(List<MemberChargeResult> chargeSub) {
		this.chargeSub = chargeSub;
	}

	public void setCouponCount(int couponCount) {
		this.couponCount = couponCount;
	}

	public void setCustomerRelationId(String customerRelationId) {
		this.customerRelationId = customerRelationId;
	}

	public void setFirstJoinTime(String firstJoinTime) {
		this.firstJoinTime = firstJoinTime;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMemberCardNo(String memberCardNo) {
		this.memberCardNo = memberCardNo;
	}

	public void setMemberGradeId(String memberGradeId) {
		this.memberGradeId = memberGradeId;
	}

	public void setMemberGradeName(String memberGradeName) {
		this.memberGradeName = memberGradeName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	/**
	 * No check against the STATE_ constants; any string, including null, is stored as given.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}
	
}
