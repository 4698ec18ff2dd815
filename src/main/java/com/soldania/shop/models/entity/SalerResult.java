/*
 * Carries four strings (amount, brand name, times and url) through plain getters and setters, with
 * no conversion or checks, and can be written with Java serialization.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class SalerResult implements Serializable {
    /**
     * Fixed serialization version for stored instances.
     */
    private static final long serialVersionUID = 817655356311326590L;
    private String amount;
    private String brandName;
    private String times;
    private String url;

    public String getAmount() {
        return this.amount;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public String getTimes() {
        return this.times;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
