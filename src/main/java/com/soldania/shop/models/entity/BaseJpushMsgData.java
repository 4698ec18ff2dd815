package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Push message envelope: a type, a timestamp string and a content whose class T is chosen by the
 * caller.
 */
public class BaseJpushMsgData<T> implements Serializable {

    private T content;
    private String timestamp;
    private String type;

    public T getContent() {
        return content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }
}
