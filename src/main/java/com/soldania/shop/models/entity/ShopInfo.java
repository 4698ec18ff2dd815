/*
 * Serializable shop description with identity fields (id, shop code, shop name, nickname, brand
 * name, avator) and mode and type strings for cards, checkout stage and table checkout. It also
 * holds a Cashier, the accepted payment modes and a list of Period entries. Most fields have a
 * getter and a setter, but paymentMode and periods have only getters.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class ShopInfo implements Serializable {

    private String avator;
    private String brandName;
    private String cardMode;
    /**
     * setCashier replaces the reference without copying, so callers share the same Cashier object.
     */
    private Cashier cashier;
    private String checkStageType;
    private String checkTableType;
    private String id;
    private String nickname;
    /**
     * The getter returns the stored list itself, so a caller that edits it edits this shop info.
     */
    private List<String> paymentMode;
    /**
     * Each Period carries string start and end times, and the list is returned by reference just
     * like paymentMode.
     */
    private List<Period> periods;
    private String shopCode;
    private String shopname;
    private String type;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCardMode() {
        return cardMode;
    }

    public void setCardMode(String cardMode) {
        this.cardMode = cardMode;
    }

    public Cashier getCashier() {
        return cashier;
    }

    public void setCashier(Cashier cashier) {
        this.cashier = cashier;
    }

    public String getCheckStageType() {
        return checkStageType;
    }

    public void setCheckStageType(String checkStageType) {
        this.checkStageType = checkStageType;
    }

    public String getCheckTableType() {
        return checkTableType;
    }

    public void setCheckTableType(String checkTableType) {
        this.checkTableType = checkTableType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<String> getPaymentMode() {
        return paymentMode;
    }

    public List<Period> getPeriods() {
        return periods;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
