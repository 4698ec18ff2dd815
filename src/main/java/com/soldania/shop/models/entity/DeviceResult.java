package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Device entry with a read-only id, name and type, a check flag that can be read and set, and
 * canPrint, which can only be set.
 */
public class DeviceResult implements Serializable {

    private boolean canPrint;
    private boolean check;
    private String deviceId;
    private String deviceName;
    private String type;

    public void setCanPrint(boolean canPrint) {
        this.canPrint = canPrint;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getType() {
        return type;
    }
}
