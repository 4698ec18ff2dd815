/*
 * Holds one goods category: its id, its name and the GoodsEntity items in it. The setter stores
 * the list reference as given and the getter returns that same reference, so a change made through
 * either side is seen by the other. The list is null until set.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsCategoryEntity implements Serializable {
    private List<GoodsEntity> dishes;
    private String kindId;
    private String kindName;

    public List<GoodsEntity> getDishes() {
        return dishes;
    }

    public String getKindId() {
        return kindId;
    }

    public String getKindName() {
        return kindName;
    }

    public void setDishes(List<GoodsEntity> dishes) {
        this.dishes = dishes;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }
}
