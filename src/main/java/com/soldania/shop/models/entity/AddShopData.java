/*
 * Plain holder of a code string and a switchover flag; the code is null and the flag false until
 * their setters run.
 */
package com.soldania.shop.models.entity;

public class AddShopData {

    private String code;
    private boolean switchover;

    public String getCode() {
        return code;
    }

    public boolean isSwitchover() {
        return switchover;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSwitchover(boolean switchover) {
        this.switchover = switchover;
    }
}
