/*
 * Holds the figures for one category in a statistics breakdown, with its own channel list, and
 * orders categories by a fixed rank derived from the type code. getIndex maps the type to that
 * rank and writes it into the index field. compareTo subtracts two ranks, so sorting a list of
 * these puts cashier first and 924 last among the known codes. getReduce gives the text 0 for a
 * blank value.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class StatisticsCategories implements Serializable, Comparable<StatisticsCategories> {
    private String amount;
    private List<Channel> channels;
    private String chargeReduce;
    private String count;
    private String given;
    /**
     * There is no setter, and in this class the field is written only by getIndex.
     */
    private int index;
    private String original;
    private String reduce;
    private String type;

    public String getAmount() {
        return this.amount;
    }

    /**
     * Returned unsorted, unlike the channel list in StatisticsBusiness.
     */
    public List<Channel> getChannels() {
        return this.channels;
    }

    public String getChargeReduce() {
        return this.chargeReduce;
    }

    public String getCount() {
        return this.count;
    }

    public String getGiven() {
        return this.given;
    }

    // Sort position by type code; unknown types keep the current index.
    public int getIndex() {
        // position is an intermediate slot and stays -1 when type matches none of the nine codes.
        // The second switch turns slot n into rank n+1 and leaves index alone for -1.
        int position = -1;
        // type must be set before this is called: a null type throws NullPointerException on
        // hashCode, which also aborts any sort of these objects. Each case confirms the match with
        // equals, so only the exact code matches.
        switch (this.type.hashCode()) {
            case -747391102:
                if (this.type.equals("shangbin")) {
                    position = 1;
                    break;
                }
                break;
            case 56379:
                if (this.type.equals("924")) {
                    position = 8;
                    break;
                }
                break;
            case 56315:
                if (this.type.equals("902")) {
                    position = 2;
                    break;
                }
                break;
            case 56316:
                if (this.type.equals("903")) {
                    position = 6;
                    break;
                }
                break;
            case 56317:
                if (this.type.equals("904")) {
                    position = 3;
                    break;
                }
                break;
            case 56318:
                if (this.type.equals("905")) {
                    position = 4;
                    break;
                }
                break;
            case 56319:
                if (this.type.equals("906")) {
                    position = 5;
                    break;
                }
                break;
            case 56320:
                if (this.type.equals("907")) {
                    position = 7;
                    break;
                }
                break;
            case 554986179:
                if (this.type.equals("cashier")) {
                    position = 0;
                    break;
                }
                break;
        }
        // Resulting ranks: cashier 1, shangbin 2, 902 3, 904 4, 905 5, 906 6, 903 7, 907 8, 924 9.
        // For example, type 903 selects slot 6, so index becomes 7.
        switch (position) {
            case 0:
                this.index = 1;
                break;
            case 1:
                this.index = 2;
                break;
            case 2:
                this.index = 3;
                break;
            case 3:
                this.index = 4;
                break;
            case 4:
                this.index = 5;
                break;
            case 5:
                this.index = 6;
                break;
            case 6:
                this.index = 7;
                break;
            case 7:
                this.index = 8;
                break;
            case 8:
                this.index = 9;
                break;
        }
        // The rank stays in the field as a side effect. An unmatched type on a fresh object
        // returns 0, which sorts ahead of cashier.
        return this.index;
    }

    public String getOriginal() {
        return this.original;
    }

    public String getReduce() {
        if (StringUtils.isNotBlank(this.reduce)) {
            return this.reduce;
        }
        return "0";
    }

    public String getType() {
        return this.type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void setChargeReduce(String chargeReduce) {
        this.chargeReduce = chargeReduce;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGiven(String given) {
        this.given = given;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int compareTo(StatisticsCategories another) {
        // Negative when this object ranks lower. For example, cashier (1) against 902 (3) gives
        // -2, so cashier sorts first.
        return getIndex() - another.getIndex();
    }
}
