/*
 * Checkout response carrying only the resulting order id.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class CheckResult implements Serializable {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
