/*
 * Serializable system message with id, title, content, creation time and a read flag. Read is the
 * only field with a setter, so a message can be marked read on the object.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class SystemMessageResult implements Serializable {

    private String content;
    private String createTime;
    private String id;
    private boolean read;
    private String title;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }
}
