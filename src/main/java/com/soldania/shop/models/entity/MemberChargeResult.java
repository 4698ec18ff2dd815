/*
 * Holds one member charge option: amount, given, name and principal as text, plus a usable flag.
 * No relation between amount, principal and given is computed or enforced here, so any such sum
 * comes from whoever fills the fields.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class MemberChargeResult implements Serializable {
    private String amount;
    private String given;
    private String name;
    private String principal;
    /**
     * As a primitive boolean, usable defaults to false, so an option counts as unusable until
     * setUsable(true) is called.
     */
    private boolean usable;

    public String getAmount() {
        return amount;
    }

    public String getGiven() {
        return given;
    }

    public String getName() {
        return name;
    }

    public String getPrincipal() {
        return principal;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGiven(String given) {
        this.given = given;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }
}
