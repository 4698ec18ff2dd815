package com.soldania.shop.models.entity;

import java.io.Serializable;

public class StaffsResult implements Serializable {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
