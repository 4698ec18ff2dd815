/*
 * Serializable read-only coupon usage entry: coupon code, name and alias, a count, the member
 * number, the staff name and a time. Every value is a string, count included, so numeric use needs
 * parsing by the caller.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class UesdCouponResult implements Serializable {

    private String alias;
    private String code;
    private String count;
    private String memberNo;
    private String name;
    private String staffName;
    private String time;

    public String getAlias() {
        return alias;
    }

    public String getCode() {
        return code;
    }

    public String getCount() {
        return count;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getName() {
        return name;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getTime() {
        return time;
    }
}
