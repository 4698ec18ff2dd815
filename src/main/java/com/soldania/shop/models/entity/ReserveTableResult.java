/*
 * Splits reservable tables into two ReserveShopTable lists, offical and shop, each stored and
 * returned by reference.
 */
package com.soldania.shop.models.entity;

import java.util.List;

public class ReserveTableResult {
    /**
     * Either list may be null when it was never set.
     */
    private List<ReserveShopTable> offical;
    private List<ReserveShopTable> shop;

    public List<ReserveShopTable> getOffical() {
        return offical;
    }

    public List<ReserveShopTable> getShop() {
        return shop;
    }

    public void setOffical(List<ReserveShopTable> offical) {
        this.offical = offical;
    }

    public void setShop(List<ReserveShopTable> shop) {
        this.shop = shop;
    }
}
