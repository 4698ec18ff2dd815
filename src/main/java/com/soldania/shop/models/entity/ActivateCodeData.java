/*
 * Activation code record with activation time, code, device name and type, exposed only through
 * getters and set by nothing in this class.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class ActivateCodeData implements Serializable {

    private String activateTime;
    private String code;
    private String deviceName;
    private String type;

    public String getActivateTime() {
        return activateTime;
    }

    public String getCode() {
        return code;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getType() {
        return type;
    }
}
