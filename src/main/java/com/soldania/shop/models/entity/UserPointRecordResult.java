/*
 * Serializable record of one point entry: amount, cause, number, shop name, time and type. All are
 * kept as strings with getters only, and nothing is parsed here, so callers convert amount or time
 * themselves.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class UserPointRecordResult implements Serializable {

    private String amount;
    private String cause;
    private String no;
    private String shopName;
    private String time;
    private String type;

    public String getAmount() {
        return amount;
    }

    public String getCause() {
        return cause;
    }

    public String getNo() {
        return no;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
