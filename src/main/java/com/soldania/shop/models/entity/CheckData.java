/*
 * Checkout request assembled through setters: an amount, cashier order, coupon and table ids,
 * coupon and meal maps, a special-item map, a period, a user card id and two use flags. Only
 * amount, nonParticationAmount and specialMap can be read back; every other field is set but has
 * no getter in this class.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.Map;

public class CheckData implements Serializable {

    private String amount;
    private String cashierOrderId;
    private String couponId;
    /**
     * The maps are keyed by string with differing value types: Double for couponMap, String for
     * coupons, Integer for meals and specialMap.
     */
    private Map<String, Double> couponMap;
    private Map<String, String> coupons;
    private Map<String, Integer> meals;
    private String nonParticationAmount;
    private String param;
    private String period;
    private Map<String, Integer> specialMap;
    private String tableId;
    /**
     * Both flags are primitives and stay false until their setters run.
     */
    private boolean useSetmeal;
    private boolean useSpecial;
    private String userCardId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCashierOrderId(String cashierOrderId) {
        this.cashierOrderId = cashierOrderId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponMap(Map<String, Double> couponMap) {
        this.couponMap = couponMap;
    }

    public void setCoupons(Map<String, String> coupons) {
        this.coupons = coupons;
    }

    public void setMeals(Map<String, Integer> meals) {
        this.meals = meals;
    }

    public String getNonParticationAmount() {
        return nonParticationAmount;
    }

    public void setNonParticationAmount(String nonParticationAmount) {
        this.nonParticationAmount = nonParticationAmount;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Map<String, Integer> getSpecialMap() {
        return specialMap;
    }

    /**
     * Stores the caller's map itself, not a copy, so later edits to that map show through here and
     * in getSpecialMap; the other map setters keep references in the same way.
     */
    public void setSpecialMap(Map<String, Integer> specialMap) {
        this.specialMap = specialMap;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setUseSetmeal(boolean useSetmeal) {
        this.useSetmeal = useSetmeal;
    }

    public void setUseSpecial(boolean useSpecial) {
        this.useSpecial = useSpecial;
    }

    public void setUserCardId(String userCardId) {
        this.userCardId = userCardId;
    }
}
