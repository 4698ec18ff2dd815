package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Activation response with getters only for brand name, guest id, key, name, shop id and type; the
 * class sets no field itself, so each stays null until filled from outside.
 */
public class ActivateResult implements Serializable {

    private String brandName;
    private String guestId;
    private String key;
    private String name;
    private String shopId;
    private String type;

    public String getBrandName() {
        return brandName;
    }

    public String getGuestId() {
        return guestId;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getShopId() {
        return shopId;
    }

    public String getType() {
        return type;
    }
}
