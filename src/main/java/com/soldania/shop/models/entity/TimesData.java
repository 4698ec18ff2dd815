/*
 * Holds one named time period as four strings: start, end, latest order time and a name. Nothing
 * here parses or compares the times, so their format and order are whatever the caller stores.
 */
package com.soldania.shop.models.entity;

/**
 * 时段
 */

public class TimesData {
    private String endTime;
    private String latestOrderTime;
    private String name;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public String getLatestOrderTime() {
        return latestOrderTime;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLatestOrderTime(String latestOrderTime) {
        this.latestOrderTime = latestOrderTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
