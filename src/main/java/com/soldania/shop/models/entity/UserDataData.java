/*
 * Holds login data for one user: shop code, username and password as plain strings, plus a master
 * flag marking administrators. Accessors store and return the values unchanged.
 */
package com.soldania.shop.models.entity;

/**
 * 用户数据
 */

public class UserDataData {
    private String shopCode;
    private String username;
    /**
     * Kept as a plain String field and returned as stored by getUserpwd.
     */
    private String userpwd;
    private boolean master;//是否为管理员

    public String getShopCode() {
        return shopCode;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }
}
