/*
 * Collects the parts of a statistics report for a time range: start and end times as strings,
 * business and sells figures, and channel, coupon, ad and card lists. It also holds the refunds
 * and other figures. Every accessor reads or writes a field directly with no defaults, so any part
 * that is never set stays null.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 列表统计接口
 **/
public class TabulateStatisticsV2 implements Serializable {
    /**
     * Both times are kept as text; nothing here parses them or checks that start comes before end.
     */
    private String startTime;
    private String endTime;
    /**
     * Shares the StatisticsBusiness type with sells; only the field used tells the two apart.
     */
    private StatisticsBusiness business;
    private StatisticsBusiness sells;
    private List<Channel> channels;
    private StatisticsRefunds refunds;
    private List<CouponsResult> coupons;
    private List<AdvsResult> advs;//广告
    private StatisticsOthers others;
    /**
     * The element type is UseSalerCardResult, not the UesdSalerCardResult class in this package.
     */
    private List<UseSalerCardResult> cards;

    public List<AdvsResult> getAdvs() {
        return advs;
    }

    public StatisticsBusiness getBusiness() {
        return business;
    }

    public List<UseSalerCardResult> getCards() {
        return cards;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public List<CouponsResult> getCoupons() {
        return coupons;
    }

    public String getEndTime() {
        return endTime;
    }

    public StatisticsOthers getOthers() {
        return others;
    }

    public StatisticsRefunds getRefunds() {
        return refunds;
    }

    public StatisticsBusiness getSells() {
        return sells;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAdvs(List<AdvsResult> advs) {
        this.advs = advs;
    }

    public void setBusiness(StatisticsBusiness business) {
        this.business = business;
    }

    public void setCards(List<UseSalerCardResult> cards) {
        this.cards = cards;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void setCoupons(List<CouponsResult> coupons) {
        this.coupons = coupons;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOthers(StatisticsOthers others) {
        this.others = others;
    }

    public void setRefunds(StatisticsRefunds refunds) {
        this.refunds = refunds;
    }

    public void setSells(StatisticsBusiness sells) {
        this.sells = sells;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
