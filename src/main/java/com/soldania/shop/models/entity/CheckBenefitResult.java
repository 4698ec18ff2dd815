/*
 * Pairs one record detail with its list of benefit coupons; toString prints both through their own
 * toString, where a list prints its elements in brackets and a null field shows as null.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class CheckBenefitResult implements Serializable {

    private RecordDetail record;
    private List<Coupon> benefit;

    public List<Coupon> getBenefit() {
        return benefit;
    }

    public RecordDetail getRecord() {
        return record;
    }

    public void setBenefit(List<Coupon> benefit) {
        this.benefit = benefit;
    }

    public void setRecord(RecordDetail record) {
        this.record = record;
    }

    @Override
    public String toString() {
        return "CheckBenefitResult{" +
                "record=" + record +
                ", benefit=" + benefit +
                '}';
    }
}
