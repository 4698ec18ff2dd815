/*
 * Serializable read-only line of a reduction: an amount kept as a string, a content text and a
 * type.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class ReduceDetailInfo implements Serializable {

    private String amount;
    private String content;
    private String type;

    public String getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
