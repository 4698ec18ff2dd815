/*
 * Holds an auth code, a device id, a plateform string and a master flag behind plain accessors; it
 * declares no serialVersionUID, so Java derives one from its members.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class AuthLoginData implements Serializable {

    private String authCode;
    private String deviceId;
    private String plateform;
    /**
     * False until setMaster(true) is called, and read through isMaster.
     */
    private boolean master;

    public String getAuthCode() {
        return authCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlateform() {
        return plateform;
    }

    public boolean isMaster() {
        return master;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public void setPlateform(String plateform) {
        this.plateform = plateform;
    }
}
