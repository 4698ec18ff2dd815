/*
 * Serializable holder of one Order list; getOrder returns the stored list itself, not a copy.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class UnfinishOrder implements Serializable {

    private List<Order> order;

    public List<Order> getOrder() {
        return order;
    }
}
