/*
 * Serializable pair of start and end time strings with plain getters and setters. Nothing checks
 * their format or that the start comes before the end.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class StatisDateTimeData implements Serializable {

    private String endTime;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
