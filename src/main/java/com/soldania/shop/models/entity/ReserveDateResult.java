/*
 * Holds one reservable date as three strings (a date, a display name and a parameter) with no
 * logic. Unlike most neighbouring models, it does not implement Serializable.
 */
package com.soldania.shop.models.entity;

public class ReserveDateResult {
    private String reserveDate;
    private String reserveDateName;
    /**
     * Stored as an opaque string; nothing here builds or parses it.
     */
    private String reserveParam;

    public String getReserveDate() {
        return reserveDate;
    }

    public String getReserveDateName() {
        return reserveDateName;
    }

    public String getReserveParam() {
        return reserveParam;
    }

    public void setReserveDate(String reserveDate) {
        this.reserveDate = reserveDate;
    }

    public void setReserveDateName(String reserveDateName) {
        this.reserveDateName = reserveDateName;
    }

    public void setReserveParam(String reserveParam) {
        this.reserveParam = reserveParam;
    }
}
