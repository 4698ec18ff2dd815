/*
 * Coupon as delivered to the app: mostly string fields with getters, plus the checkWays and
 * content lists and a todayUsable flag. Only bindAmount, bindTableId, bindTableNo and usedType
 * also have setters, so those four are the only fields that can be changed through the class once
 * an instance exists.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class Coupon implements Serializable {

    private String additional;
    private String alias;
    /**
     * Numeric-looking values such as amount, currentAmount, value, countLimit and times are kept
     * as strings, so arithmetic on them needs parsing first, and a null or non-numeric value fails
     * at that parse, not here.
     */
    private String amount;
    private String bindAmount;
    private String bindTableId;
    private String bindTableNo;
    private String category;
    /**
     * checkWays and content are lists of strings; the getters hand back the stored list itself, so
     * a caller that edits it edits the coupon.
     */
    private List<String> checkWays;
    private String code;
    private List<String> content;
    private String countLimit;
    private String currentAmount;
    private String endTime;
    private String id;
    private String name;
    private String nickname;
    private String nonParticipations;
    private String phone;
    private String times;
    /**
     * todayUsable is a primitive, so it starts false and can never be null.
     */
    private boolean todayUsable;
    private String type;
    private String url;
    private String useStrategy;
    private String usedType;
    private String value;

    public String getAdditional() {
        return additional;
    }

    public String getAlias() {
        return alias;
    }

    public String getAmount() {
        return amount;
    }

    public String getBindAmount() {
        return bindAmount;
    }

    /**
     * bindAmount, bindTableId and bindTableNo can each be set alone; nothing here keeps them
     * consistent with one another.
     */
    public void setBindAmount(String bindAmount) {
        this.bindAmount = bindAmount;
    }

    public String getBindTableId() {
        return bindTableId;
    }

    public void setBindTableId(String bindTableId) {
        this.bindTableId = bindTableId;
    }

    public String getBindTableNo() {
        return bindTableNo;
    }

    public void setBindTableNo(String bindTableNo) {
        this.bindTableNo = bindTableNo;
    }

    public String getCategory() {
        return category;
    }

    public List<String> getCheckWays() {
        return checkWays;
    }

    public String getCode() {
        return code;
    }

    public List<String> getContent() {
        return content;
    }

    public String getCountLimit() {
        return countLimit;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNonParticipations() {
        return nonParticipations;
    }

    public String getPhone() {
        return phone;
    }

    public String getTimes() {
        return times;
    }

    public boolean isTodayUsable() {
        return todayUsable;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUseStrategy() {
        return useStrategy;
    }

    public String getUsedType() {
        return usedType;
    }

    public void setUsedType(String usedType) {
        this.usedType = usedType;
    }

    public String getValue() {
        return value;
    }
}
