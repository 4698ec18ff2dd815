/*
 * Serializable pair of an id and a price, both kept as Strings, so any number parsing is left to
 * the reader.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class AddGoodsTimesData implements Serializable {

    /**
     * Fixed, so the stream id does not change when members are edited.
     */
    private static final long serialVersionUID = -4176873982831190170L;
    private String id;
    private String specPrice;

    public String getId() {
        return id;
    }

    public String getSpecPrice() {
        return specPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSpecPrice(String specPrice) {
        this.specPrice = specPrice;
    }
}
