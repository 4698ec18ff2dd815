package com.soldania.shop.models.print;

import java.io.Serializable;

/**
 * One two-column print row: a name and its amount text. StatistData holds lists of them and is
 * serialized, so rows are too.
 */
public class Item implements Serializable {

    private String itemName;
    private String itemAmount;

    public Item(String itemName, String itemAmount) {
        this.itemName = itemName;
        this.itemAmount = itemAmount;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemAmount() {
        return itemAmount;
    }
}
