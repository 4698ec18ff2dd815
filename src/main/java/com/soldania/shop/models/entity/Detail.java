/*
 * One summary line of a given type code with amount, count, original and given values, line
 * details and reduction details. getIndex turns the type code into a rank and compareTo subtracts
 * ranks, so sorting puts 901, 909, 902, 904, 905, 906, 903, 907 and 924 in that order.
 * getReduceDetail also edits the stored list as it returns it.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Detail implements Serializable, Comparable<Detail> {

    private String amount;
    private String type;
    private String count;
    private List<DetailInfo> detail;
    private List<ReduceDetailInfo> reduceDetail;

    private String original;
    private String given;

    private int index;

    public Detail() {
    }

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public List<DetailInfo> getDetail() {
        return detail;
    }

    public String getGiven() {
        return given;
    }

    public int getIndex() {
        // type must be set before this runs, since switching on a null String throws
        // NullPointerException; an unlisted code keeps the previous index, 0 on a new object, so
        // it sorts first.
        switch (type) {
            case "901":
                index = 1;
                break;
            case "909":
                index = 2;
                break;
            case "902":
                index = 3;
                break;
            case "904":
                index = 4;
                break;
            case "905":
                index = 5;
                break;
            case "906":
                index = 6;
                break;
            case "903":
                index = 7;
                break;
            case "907":
                index = 8;
                break;
            case "924":
                index = 9;
                break;
            default:
                break;
        }
        return index;
    }

    public String getOriginal() {
        return original;
    }

    public List<ReduceDetailInfo> getReduceDetail() {
        // Each call drops one more 6011 entry: with two of them, the first call removes one and
        // the second removes the other. The list must support Iterator.remove, or the removal
        // throws UnsupportedOperationException; a null or empty list is returned untouched.
        if (CollectionUtils.isNotEmpty(reduceDetail)) {
            Iterator<ReduceDetailInfo> iterator = reduceDetail.iterator();
            if (iterator != null) {
                // only the first "6011" entry is removed
                while (iterator.hasNext()) {
                    ReduceDetailInfo info = iterator.next();
                    if (info != null) {
                        if ("6011".equals(info.getType())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
        return reduceDetail;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDetail(List<DetailInfo> detail) {
        this.detail = detail;
    }

    public void setGiven(String given) {
        this.given = given;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setReduceDetail(List<ReduceDetailInfo> reduceDetail) {
        this.reduceDetail = reduceDetail;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int compareTo(Detail o) {
        // Ranks run from 0 to 9, so the difference cannot overflow.
        return this.getIndex() - o.getIndex();
    }
}
