/*
 * Serializable read-only pair of an amount string and a type string.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PromoterGradeStrategyItem implements Serializable {

    private String amount;
    private String type;

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
