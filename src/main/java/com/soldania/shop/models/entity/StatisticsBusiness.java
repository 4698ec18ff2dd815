/*
 * Holds business totals as strings, together with lists of categories, channels and reduction
 * entries. Two getters sort their list in place on every call: getChannels and getReduces.
 * getReduce substitutes the text 0 for a blank value. Categories are returned in stored order.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.Collections;
import java.util.List;

public class StatisticsBusiness {
    private String amount;
    private List<StatisticsCategories> categories;
    private List<Channel> channels;
    private String count;
    private String original;
    private String reduce;
    private List<StatisticsReduces> reduces;

    public String getAmount() {
        return this.amount;
    }

    public List<StatisticsCategories> getCategories() {
        return this.categories;
    }

    /**
     * Sorts the stored list itself rather than a copy, so the list passed to setChannels is
     * reordered too. Channel's own ordering decides the result. Sorting is skipped when
     * CollectionUtils reports the list as empty.
     */
    public List<Channel> getChannels() {
        if (CollectionUtils.isNotEmpty(this.channels)) {
            Collections.sort(this.channels);
        }
        return this.channels;
    }

    public String getCount() {
        return this.count;
    }

    public String getOriginal() {
        return this.original;
    }

    public String getReduce() {
        // A blank value reads as 0 instead of empty; for example, an empty string gives "0". A
        // non-blank value is returned as it is, without checking that it is numeric.
        if (StringUtils.isNotBlank(this.reduce)) {
            return this.reduce;
        }
        return "0";
    }

    public List<StatisticsReduces> getReduces() {
        // Orders the entries with StatisticsReduces.compareTo, that is, by the rank each entry's
        // type code maps to. The list held by this object is reordered in place.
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

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

    public void setReduces(List<StatisticsReduces> reduces) {
        this.reduces = reduces;
    }
}
