/*
 * Serializable holder for one picture URL, which is read-only through its getter.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PicResult implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
