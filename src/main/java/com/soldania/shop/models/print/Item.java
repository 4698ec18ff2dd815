package com.soldania.shop.models.print;

public class Item {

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
