package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Bind result with a nickname and a time string, both read-only here.
 */
public class BindWechatResult implements Serializable {

    private String nickname;
    private String time;

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }
}
