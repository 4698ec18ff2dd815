package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Cashier entry holding a cashier shop id and a name, both read-only here.
 */
public class Cashier implements Serializable {

    private String cashierShopId;
    private String name;

    public String getCashierShopId() {
        return cashierShopId;
    }

    public String getName() {
        return name;
    }
}
