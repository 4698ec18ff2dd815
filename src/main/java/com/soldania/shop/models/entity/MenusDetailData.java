package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * One menu line with count, name and unit, all strings, the count included.
 */
public class MenusDetailData implements Serializable {

    private String count;
    private String name;
    private String unit;

    public String getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }
}
