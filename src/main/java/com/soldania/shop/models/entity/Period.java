/*
 * Serializable time period whose start and end times are strings, with a display text, a type
 * string and a boolean tag. Only tag and text can change after creation.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class Period implements Serializable {

    private String endTime;
    private String startTime;
    private boolean tag;
    private String text;
    private String type;

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }
}
