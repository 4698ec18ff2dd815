/*
 * Serializable read-only menu line with a name, an amount and a count, the last two held as
 * strings rather than numbers.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class TakeOutMenusResult implements Serializable {

    private String amount;
    private String count;
    private String name;

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
