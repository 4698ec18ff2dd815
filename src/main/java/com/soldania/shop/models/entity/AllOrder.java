/*
 * Serializable pair of a notify type string and a TreeMap of Order objects keyed by String.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.TreeMap;

public class AllOrder implements Serializable {

    /**
     * A TreeMap keeps its keys in natural String order, so "10" sorts before "9".
     */
    private TreeMap<String, Order> orderMap;
    private String notifyType;

    public String getNotifyType() {
        return notifyType;
    }

    public TreeMap<String, Order> getOrderMap() {
        return orderMap;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setOrderMap(TreeMap<String, Order> orderMap) {
        this.orderMap = orderMap;
    }
}
