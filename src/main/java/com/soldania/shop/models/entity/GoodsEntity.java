/*
 * Serializable holder for one goods item: id, name, category name, descriptor, two picture URLs, a
 * price and a special price. Every field is a string and none is checked or converted here, so
 * parsing and formatting happen in the code that reads it.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class GoodsEntity implements Serializable {
    private String descriptor;
    private String id;
    private String kindName;
    private String name;
    private String orgPicUrl;
    private String picUrl;
    /**
     * Both prices are kept as text. A null or malformed value passes through unchanged, and
     * numeric conversion is left to callers.
     */
    private String price;
    private String specPrice;

    public String getDescriptor() {
        return descriptor;
    }

    public String getId() {
        return id;
    }

    public String getKindName() {
        return kindName;
    }

    public String getName() {
        return name;
    }

    public String getOrgPicUrl() {
        return orgPicUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecPrice() {
        return specPrice;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgPicUrl(String orgPicUrl) {
        this.orgPicUrl = orgPicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpecPrice(String specPrice) {
        this.specPrice = specPrice;
    }
}
