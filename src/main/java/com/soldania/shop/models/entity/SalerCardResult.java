/*
 * Serializable read-only card entry with an amount string, id, name, nickname, phone, picture URL
 * and a nested SalerCardRules object.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class SalerCardResult implements Serializable {

    private String amount;
    private String id;
    private String name;
    private String nickname;
    private String phone;
    private String picUrl;
    /**
     * The getter returns the nested rules object by reference, and the field is null when the
     * object was never filled.
     */
    private SalerCardRules rules;

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public SalerCardRules getRules() {
        return rules;
    }
}
