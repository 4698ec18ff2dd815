/*
 * Holds one charge option: its type code, its amount as text and a checked flag, with
 * getChargeAmount turning the text into a double through NumberUtils.parseDoubleOrZero.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.NumberUtils;

public class ChargeData {

    public static final int TYPE_CHARGE_SELECT = 0x10;

    /**
     * 0x10 is 16, so the input type is 17; the two codes differ only by this offset.
     */
    public static final int TYPE_CHARGE_INPUT = TYPE_CHARGE_SELECT + 1;

    private int type;

    private String charge;

    private boolean check;

    public ChargeData() {

    }

    public String getCharge() {
        return charge;
    }

    public double getChargeAmount() {
        return NumberUtils.parseDoubleOrZero(charge);
    }

    public int getType() {
        return type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setType(int type) {
        this.type = type;
    }

}
