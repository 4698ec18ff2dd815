/*
 * Carries an update for goods: a description, a state string and a list of AddGoodsTimesData
 * periods. The setters keep the references they are given, so the times list is shared with the
 * caller.
 */
package com.soldania.shop.models.entity;

import java.util.List;

/**
 * 更新商品信息
 * 例如售卖时段
 */
public class UpdateGoodsData {
    private String description;
    /**
     * Free text; nothing here limits which states are allowed.
     */
    private String state;
    private List<AddGoodsTimesData> times;

    public String getDescription() {
        return description;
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

    public void setState(String state) {
        this.state = state;
    }

    public void setTimes(List<AddGoodsTimesData> times) {
        this.times = times;
    }
}
