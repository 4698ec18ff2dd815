/*
 * Serializable pair of a name and a used amount, both kept as strings and read through getters.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class UseSalerCardResult implements Serializable {

    private String name;
    private String usedAmount;

    public String getName() {
        return name;
    }

    public String getUsedAmount() {
        return usedAmount;
    }
}
