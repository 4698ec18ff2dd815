/*
 * Serializable registration request filled through setters only: device id, gender, name,
 * nickname, password, the plateform value and shop code. No getters exist, so code outside the
 * class cannot read the values back through this type.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class RegisterData implements Serializable {

    private String deviceId;
    private String gender;
    private String name;
    private String nickname;
    private String password;
    private String plateform;
    private String shopCode;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
