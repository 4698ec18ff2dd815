/*
 * Holds the fuller record of one goods item: the same eight text fields as GoodsEntity plus a
 * state string and a list of AddGoodsTimesData. It neither extends nor converts GoodsEntity, so
 * moving data between the two classes means copying field by field.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsEntityDetail implements Serializable {
    private String descriptor;
    private String id;
    private String kindName;
    private String name;
    private String orgPicUrl;
    private String picUrl;
    private String price;
    private String specPrice;
    /**
     * The state is free text, and this class defines no constants or checks for it.
     */
    private String state;
    /**
     * The list reference is stored and returned as is. It stays null when setTimes was never
     * called, so callers iterating it need a null check.
     */
    private List<AddGoodsTimesData> times;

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

    public String getState() {
        return state;
    }

    public List<AddGoodsTimesData> getTimes() {
        return times;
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

    public void setState(String state) {
        this.state = state;
    }

    public void setTimes(List<AddGoodsTimesData> times) {
        this.times = times;
    }
}
