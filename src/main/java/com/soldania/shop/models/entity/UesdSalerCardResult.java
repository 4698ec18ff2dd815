/*
 * Holds one used stored-value card entry as four strings: content, time, shop name and amount. The
 * accessors are plain and apply no defaults.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * 已使用储值卡列表实体类
 **/
public class UesdSalerCardResult implements Serializable {
    private static final long serialVersionUID = 382546071962466307L;
    private String content;//内容
    private String time;
    private String shopName;
    /**
     * Amount kept as text; a blank value is returned as is rather than replaced with "0".
     */
    private String amount;


    public String getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTime() {
        return time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
