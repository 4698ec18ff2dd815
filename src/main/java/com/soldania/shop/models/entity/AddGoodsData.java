/*
 * Holds one dish's id, description, state and its list of AddGoodsTimesData entries; unlike those
 * entries, this class is not Serializable.
 */
package com.soldania.shop.models.entity;

import java.util.List;

public class AddGoodsData {
    private String dishId;
    private String description;
    private String state;
    /**
     * The getter returns this same list, not a copy, so edits by a caller change this object; it
     * is null until setTimes is called.
     */
    private List<AddGoodsTimesData> times;

    public String getDescription() {
        return description;
    }

    public String getDishId() {
        return dishId;
    }

    public String getState() {
        return state;
    }

    public List<AddGoodsTimesData> getTimes() {
        return times;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimes(List<AddGoodsTimesData> times) {
        this.times = times;
    }
}
