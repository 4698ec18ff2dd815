/*
 * Holds one shop user's login data (shop code and name, username, password and a master flag)
 * through plain getters and setters with no checks. Unlike the neighbouring entities it does not
 * implement Serializable.
 */
package com.soldania.shop.models.entity;

/**
 * 登录实体类
 */
public class LoginDataData {

    private String shopCode;
    private String shopname;
    private String username;
    private String userpwd;
    /**
     * As a primitive boolean, master is false until setMaster(true) is called, and it has no unset
     * state.
     */
    private boolean master;

    public String getShopCode() {
        return shopCode;
    }

    public String getShopname() {
        return shopname;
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

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }
}
