/*
 * Serializable read-only pair of a content string and a type string for a table QR code.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class TableQrcodeResult implements Serializable {

    private String content;
    private String type;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
