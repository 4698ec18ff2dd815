package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Heartbeat message with a string content and an int type, which starts at 0.
 */
public class HeartbeatData implements Serializable {

    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
