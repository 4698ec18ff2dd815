package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Login request built through setters: device id, master flag, name, password, plateform and shop
 * code. Nothing reads the fields back here; master is a primitive and stays false unless
 * setMaster(true) is called.
 */
public class LoginData implements Serializable {

    private String deviceId;
    private boolean master;
    private String name;
    private String password;
    private String plateform;
    private String shopCode;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlateform(String plateform) {
        this.plateform = plateform;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }
}
