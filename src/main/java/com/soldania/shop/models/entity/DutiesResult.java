package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Region name paired with a list of period strings, both read-only here.
 */
public class DutiesResult implements Serializable {

    private List<String> periods;
    private String regionName;

    public List<String> getPeriods() {
        return periods;
    }

    public String getRegionName() {
        return regionName;
    }
}
