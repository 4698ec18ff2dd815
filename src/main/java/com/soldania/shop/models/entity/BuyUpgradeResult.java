/*
 * Serializable customer record holding a coupon count, customer and relation ids, a card number, a
 * grade name, a nickname and a phone, all as Strings, plus a list of BuyUpgradeItemResult items.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class BuyUpgradeResult implements Serializable {

    private static final long serialVersionUID = -93270524316342040L;

    /**
     * A String, so it must be parsed before any numeric check, such as whether coupons remain.
     */
    private String couponCount;       //可用优惠券张数
    private String customerRelationId;    //客户id
    private String memberCardNo;      //卡号
    private String memberGradeName;   //会员等级
    private String nickname;          //客户名称
    private String phone;             //客户电话号码
    private String relationId;
    /**
     * Holds the BuyUpgradeItemResult type, not BuyUpgradeItemV2Result. Since that type is
     * Comparable by amount, Collections.sort on this list orders it from lowest to highest amount,
     * and each entry's getGiftsContent gives its gift text. The list is null until set, so check
     * it before sorting.
     */
    private List<BuyUpgradeItemResult> activity; //权益商品

    public List<BuyUpgradeItemResult> getActivity() {
        return activity;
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

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setActivity(List<BuyUpgradeItemResult> activity) {
        this.activity = activity;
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
