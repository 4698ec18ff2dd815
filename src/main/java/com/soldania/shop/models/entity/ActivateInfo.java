package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Activation request built through setters for brand, device, guest id, key, shop id, shop name
 * and type. printable is the one field read back, through isPrintable, and nothing in the class
 * assigns it, so it stays false unless restored by deserialization or filled from outside.
 */
public class ActivateInfo implements Serializable {

    private String brandName;
    private String deviceName;
    private String guestId;
    private String key;
    private boolean printable;
    private String shopId;
    private String shopName;
    private String type;

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isPrintable() {
        return printable;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
