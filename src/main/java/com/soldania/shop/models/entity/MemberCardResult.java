/*
 * Holds one member card entry: coupon count, relation ids, member card number, grade name,
 * nickname and phone as text, plus a list of MemberCardItemResult grades. Values are stored and
 * returned without conversion or checks, and the grades list is kept by reference.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 会员卡列表单个
 */
public class MemberCardResult implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized entries readable as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 2527030012296357396L;
    /**
     * The coupon count is text, so callers must parse it before any arithmetic. A null or
     * non-numeric value reaches them unchanged.
     */
    private String couponCount; //优惠券数量
    private String customerRelationId;  //流水
    /**
     * The list is stored and returned by reference and is null when never set, so callers
     * iterating it should check for null.
     */
    private List<MemberCardItemResult> grades;  //卡列表
    private String memberCardNo; //会员卡号
    private String memberGradeName; //会员级别
    private String nickname;
    /**
     * Phone and nickname are kept as given, with no format checks.
     */
    private String phone;
    private String relationId;

    public String getCouponCount() {
        return couponCount;
    }

    public String getCustomerRelationId() {
        return customerRelationId;
    }

    public List<MemberCardItemResult> getGrades() {
        return grades;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public String getMemberGradeName() {
        return memberGradeName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public void setCustomerRelationId(String customerRelationId) {
        this.customerRelationId = customerRelationId;
    }

    public void setGrades(List<MemberCardItemResult> grades) {
        this.grades = grades;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public void setMemberGradeName(String memberGradeName) {
        this.memberGradeName = memberGradeName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
}
