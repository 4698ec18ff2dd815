/*
 * Holds refund statistics as a category list and a channel list. Both are stored and returned by
 * reference with no sorting, unlike the reduction lists in StatisticsBusiness and
 * StatisticsOthers.
 */
package com.soldania.shop.models.entity;

import java.util.List;

public class StatisticsRefunds {
    private List<StatisticsCategories> categories;
    private List<Channel> channels;

    public List<StatisticsCategories> getCategories() {
        return this.categories;
    }

    public List<Channel> getChannels() {
        return this.channels;
    }

    public void setCategories(List<StatisticsCategories> categories) {
        this.categories = categories;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }
}
