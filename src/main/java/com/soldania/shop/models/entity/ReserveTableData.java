/*
 * Serializable table reservation request built through setters only: table id, date, period,
 * contact name and phone, and an additional note. Every field is a plain string, date and period
 * included, and none of them is format-checked here.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class ReserveTableData implements Serializable {

    private String additional;
    private String date;
    private String name;
    private String period;
    private String phone;
    private String tableId;

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
