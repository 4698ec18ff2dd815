package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Coupon usage row with alias, name and usedCount, the count kept as a string; all read-only here.
 */
public class CouponsResult implements Serializable {

    private String alias;
    private String name;
    private String usedCount;

    public String getAlias() {
        return alias;
    }

    public String getName() {
        return name;
    }

    public String getUsedCount() {
        return usedCount;
    }
}
