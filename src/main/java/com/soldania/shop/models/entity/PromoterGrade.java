/*
 * Serializable promoter grade with a string id, a name and two integer rids. Grades sort by
 * numeric id, with NumberUtils turning the string id into a number.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.NumberUtils;

import java.io.Serializable;

public class PromoterGrade implements Serializable, Comparable<PromoterGrade> {

    private String id;
    private int lineRid;
    private String name;
    private int rid;

    public String getId() {
        return id;
    }

    public int getLineRid() {
        return lineRid;
    }

    public void setLineRid(int lineRid) {
        this.lineRid = lineRid;
    }

    public String getName() {
        return name;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    /**
     * Orders grades by their numeric id; a blank or non-numeric id counts as 0.
     */
    @Override
    public int compareTo(PromoterGrade o) {
        // Parsing first makes "9" sort before "10", which a plain string comparison would reverse,
        // and an unparsable id ties with "0".
        return Double.compare(NumberUtils.parseDoubleOrZero(id), NumberUtils.parseDoubleOrZero(o.id));
    }
}
