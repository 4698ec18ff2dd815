/*
 * Serializable holder for a single order id, which only a getter exposes.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PayOrder implements Serializable {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
