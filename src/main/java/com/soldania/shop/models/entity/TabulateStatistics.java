/*
 * Serializable statistics summary for the window between startTime and endTime. It holds totals as
 * strings (amount, count, reduce, chargeReduce, noCashAmount), a brand flag, a CashierResult, and
 * lists of ads, cards, coupons, details, categories and channels. Refunds get their own category
 * and channel lists beside the regular ones. Only brand has a setter.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class TabulateStatistics implements Serializable {

    private List<AdvsResult> advs;
    private String amount;
    private boolean brand;
    private List<UseSalerCardResult> cards;
    private CashierResult cashier;
    private List<Category> categories;
    private List<Channel> channels;
    private String chargeReduce;
    /**
     * count is a string like the amounts, so a caller has to parse it before any arithmetic.
     */
    private String count;
    private List<CouponsResult> coupons;
    private List<Detail> detail;
    private String endTime;
    private String noCashAmount;
    private String reduce;
    /**
     * These lists use the same Category and Channel types as categories and channels, and only the
     * list an entry sits in marks it as a refund.
     */
    private List<Category> refundCategories;
    private List<Channel> refundChannels;
    private String startTime;

    public List<AdvsResult> getAdvs() {
        return advs;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isBrand() {
        return brand;
    }

    public void setBrand(boolean brand) {
        this.brand = brand;
    }

    public List<UseSalerCardResult> getCards() {
        return cards;
    }

    public CashierResult getCashier() {
        return cashier;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public String getChargeReduce() {
        return chargeReduce;
    }

    public String getCount() {
        return count;
    }

    public List<CouponsResult> getCoupons() {
        return coupons;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNoCashAmount() {
        return noCashAmount;
    }

    public String getReduce() {
        return reduce;
    }

    public List<Category> getRefundCategories() {
        return refundCategories;
    }

    public List<Channel> getRefundChannels() {
        return refundChannels;
    }

    public String getStartTime() {
        return startTime;
    }
}
