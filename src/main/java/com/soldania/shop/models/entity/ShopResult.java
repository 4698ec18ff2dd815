package com.soldania.shop.models.entity;

import java.io.Serializable;

public class ShopResult implements Serializable {

    private String brandName;
    private String id;
    private String name;

    public String getBrandName() {
        return brandName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
