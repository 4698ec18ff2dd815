/*
 * Serializable read-only delivery details: address, recipient nickname and phone, a time string
 * and a type string.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class TakeOutDeliverResult implements Serializable {

    private String address;
    private String nickname;
    private String phone;
    private String time;
    private String type;

    public String getAddress() {
        return address;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
