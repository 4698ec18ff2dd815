package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Push notification holding only a type string, read through getType.
 */
public class BaseJpushNotifyData implements Serializable {

    private String type;

    public String getType() {
        return type;
    }
}
