/*
 * Holds one selectable time period: an id, name, start, end and latest order time, and a special
 * price, all as strings. A chose flag tracks whether the period is selected. No method checks that
 * the times are in order or that the price parses.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * 时段选择对象
 */
public class TimesEntity implements Serializable {
    private static final long serialVersionUID = -895704974602674644L;
    private String endTime;
    private String id;
    private String latestOrderTime;
    private String name;
    /**
     * Price kept as text with no default, so it is null until set.
     */
    private String specPrice;
    private String startTime;
    /**
     * Starts unselected; only setChose changes it.
     */
    private boolean chose = false;


    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getLatestOrderTime() {
        return latestOrderTime;
    }

    public String getName() {
        return name;
    }

    public String getSpecPrice() {
        return specPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatestOrderTime(String latestOrderTime) {
        this.latestOrderTime = latestOrderTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpecPrice(String specPrice) {
        this.specPrice = specPrice;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
