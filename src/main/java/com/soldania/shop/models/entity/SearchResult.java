/*
 * Holds one search hit as plain values: several identifiers, a nickname, a phone number, a charge,
 * a state and a coupon count. Each field is written and read directly through its accessor, with
 * no validation or conversion.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class SearchResult implements Serializable {
    /**
     * Fixed serialization version, so serialized instances stay readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 2813678906680338299L;
    private String charge;
    /**
     * This is the only numeric field, so it reads 0 when never set, while every string field reads
     * null.
     */
    private int couponCount;
    private String customerRelationId;
    private String id;
    private String importUserId;
    private String nickname;
    private String phone;
    private String relationId;
    /**
     * Kept as a raw string; this class does not check or interpret its values.
     */
    private String state;

    public String getCharge() {
        return this.charge;
    }

    public int getCouponCount() {
        return this.couponCount;
    }

    public String getCustomerRelationId() {
        return this.customerRelationId;
    }

    public String getId() {
        return this.id;
    }

    public String getImportUserId() {
        return this.importUserId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getRelationId() {
        return this.relationId;
    }

    public String getState() {
        return this.state;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setCustomerRelationId(String customerRelationId) {
        this.customerRelationId = customerRelationId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImportUserId(String importUserId) {
        this.importUserId = importUserId;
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

    public void setState(String state) {
        this.state = state;
    }
}
