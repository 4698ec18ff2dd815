package com.soldania.shop.models.entity;

import java.io.Serializable;

public class Customer implements Serializable {

    private String avatarUrl;
    private String birthday;
    private String charge;
    private int couponCount;
    private String id;
    private String memberCardNo;
    private String memberGradeId;
    private String memberGradeName;
    private String nickname;
    private String orderId;
    private String phone;
    private String point;
    private String reward;
    private String username;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCharge() {
        return charge;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPoint() {
        return point;
    }

    public String getReward() {
        return reward;
    }

    public String getUsername() {
        return username;
    }
}
