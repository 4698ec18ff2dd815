/*
 * Serializable holder of an amount string, a name and a same-day-usable flag, with a fixed
 * serialVersionUID.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class Card implements Serializable {

    private static final long serialVersionUID = -9003369929750057064L;

    /**
     * Kept as text, so parse it before any arithmetic.
     */
    private String amount;      //金额
    /**
     * False until setTodayUsable(true) is called; read through isTodayUsable.
     */
    private boolean todayUsable;  //是否当日可用
    private String name;          //名称

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public boolean isTodayUsable() {
        return todayUsable;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTodayUsable(boolean todayUsable) {
        this.todayUsable = todayUsable;
    }
}
