package com.soldania.shop.models.entity;

import java.io.Serializable;

public class CustomerAddResult implements Serializable {

    private String userId;

    public String getUserId() {
        return userId;
    }
}
