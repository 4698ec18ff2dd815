/*
 * Serializable read-only card usage entry: code, name, amount, member number, staff name, time and
 * a reason text. Amount and time are raw strings, so any arithmetic or date handling is left to
 * the caller.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class UesdSalerRecordResult implements Serializable {

    private String amount;
    private String code;
    private String memberNo;
    private String name;
    private String reason;
    private String staffName;
    private String time;

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getTime() {
        return time;
    }
}
