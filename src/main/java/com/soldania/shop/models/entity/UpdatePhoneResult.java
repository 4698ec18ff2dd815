/*
 * Holds a single flag for whether member benefits go to the user; it is false unless set.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class UpdatePhoneResult implements Serializable {

    private boolean benefit;//true 向用户发放会员优惠 false不发放

    public boolean isBenefit() {
        return benefit;
    }

    public void setBenefit(boolean benefit) {
        this.benefit = benefit;
    }
}
