/*
 * Holds totals and breakdown lists for statistics kept apart from the business group. Only
 * getReduces adds behaviour: it sorts the stored reduction list in place by each entry's type rank
 * before returning it. Categories and channels come back in stored order.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class StatisticsOthers {
    private String amount;
    private List<StatisticsCategories> categories;
    private List<Channel> channels;
    private String count;
    private List<StatisticsReduces> reduces;

    public String getAmount() {
        return this.amount;
    }

    public List<StatisticsCategories> getCategories() {
        return this.categories;
    }

    public List<Channel> getChannels() {
        return this.channels;
    }

    public String getCount() {
        return this.count;
    }

    public List<StatisticsReduces> getReduces() {
        // Sorting changes the list that was given to setReduces, so each read leaves that list
        // ordered.
        if (CollectionUtils.isNotEmpty(this.reduces)) {
            Collections.sort(this.reduces);
        }
        return this.reduces;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCategories(List<StatisticsCategories> categories) {
        this.categories = categories;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setReduces(List<StatisticsReduces> reduces) {
        this.reduces = reduces;
    }
}
