package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Shop bind result with brand name, id and name, each with a getter and a setter, so callers can
 * both read the response and fill or change it.
 */
public class BindShopResult implements Serializable {

    private String brandName;
    private String id;
    private String name;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
