/*
 * Serializable dish with its special offers: an item name (itenName), an integer special type and
 * a list of Special entries. setSpecials stores the given list without copying it.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class SpecialDish implements Serializable {

    private String itenName;
    private int specialType;
    private List<Special> specials;

    public String getItenName() {
        return itenName;
    }

    public void setItenName(String itenName) {
        this.itenName = itenName;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public List<Special> getSpecials() {
        return specials;
    }

    public void setSpecials(List<Special> specials) {
        this.specials = specials;
    }
}
