/*
 * Serializable holder for two lists of Special dishes, an expiry count and a non-participation
 * string, filled and read only through its getters and setters.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so Java derives one from the class members; adding or removing a
 * member changes that id, and instances serialized earlier stop deserializing.
 */
public class ActivityData implements Serializable{

    private List<Special> setmealDishes;
    private List<Special> specialDishes;
    private long expiredSeonds;
    private String nonParticipations;

    public long getExpiredSeonds() {
        return expiredSeonds;
    }

    public String getNonParticipations() {
        return nonParticipations;
    }

    public List<Special> getSetmealDishes() {
        return setmealDishes;
    }

    public List<Special> getSpecialDishes() {
        return specialDishes;
    }

    public void setExpiredSeonds(long expiredSeonds) {
        this.expiredSeonds = expiredSeonds;
    }

    public void setNonParticipations(String nonParticipations) {
        this.nonParticipations = nonParticipations;
    }

    public void setSetmealDishes(List<Special> setmealDishes) {
        this.setmealDishes = setmealDishes;
    }

    public void setSpecialDishes(List<Special> specialDishes) {
        this.specialDishes = specialDishes;
    }
}
