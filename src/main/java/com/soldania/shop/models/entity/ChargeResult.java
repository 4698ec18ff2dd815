/*
 * Serializable result of a charge lookup for one member: relation ids, grade name, card number,
 * phone, nickname, coupon count, a charge string and the list of charge activities. Each field is
 * stored and returned as is; amounts and counts stay Strings.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class ChargeResult implements Serializable {

    /**
     * Fixed so serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 382756834776739594L;

    private String relationId;
    private String customerRelationId;
    private String couponCount;
    private String memberGradeName;
    private String memberCardNo;
    private String phone;
    private String nickname;
    /**
     * Each entry is a ChargeItemResult, which is Comparable by amount, so callers can sort this
     * list from the lowest charge; it is returned by reference, so sorting in place changes this
     * object's list.
     */
    private List<ChargeItemResult> activity;
    /**
     * Plain String with no parsing in this class; an unset value is null.
     */
    private String  charge;

    public List<ChargeItemResult> getActivity() {
        return activity;
    }

    public String getCharge() {
        return charge;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public String getCustomerRelationId() {
        return customerRelationId;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public String getMemberGradeName() {
        return memberGradeName;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setActivity(List<ChargeItemResult> activity) {
        this.activity = activity;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public void setCustomerRelationId(String customerRelationId) {
        this.customerRelationId = customerRelationId;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public void setMemberGradeName(String memberGradeName) {
        this.memberGradeName = memberGradeName;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
