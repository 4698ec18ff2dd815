/*
 * Pairs an int type with an int rid and a title string. The constructor sets all three together,
 * and each can be changed afterwards.
 */
package com.soldania.shop.models.entity;

public class TitleData {
    /**
     * Values 16 to 21 name the payment kinds a type can take; nothing in this class checks that
     * type is one of them.
     */
    public static final int PAY_TYPE_WXCHAT = 16;
    public static final int PAY_TYPE_ALIPAY = 17;
    public static final int PAY_TYPE_PHONE = 18;
    public static final int PAY_TYPE_SCAN = 19;
    public static final int PAY_TYPE_CARD = 20;
    public static final int PAY_TYPE_CASH = 21;
    private int type;
    private int rid;
    private String title;


    /**
     * There is no no-argument constructor, so every instance is built with all three values.
     */
    public TitleData(int type, int rid, String title) {
        this.type = type;
        this.rid = rid;
        this.title = title;
    }

    public int getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
