/*
 * Plain serializable holder of a share card's activity id, name and two int identifiers, with no
 * logic.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PromoterShareCard implements Serializable {
    private static final long serialVersionUID = 1143732102468083310L;

    private String activityId;
    /**
     * These are primitive ints, so lineRid and rid read 0 until set, and an unset value cannot be
     * told apart from a real 0.
     */
    private int lineRid;
    private String name;
    private int rid;

    public String getActivityId() {
        return activityId;
    }

    public int getLineRid() {
        return lineRid;
    }

    public String getName() {
        return name;
    }

    public int getRid() {
        return rid;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setLineRid(int lineRid) {
        this.lineRid = lineRid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
}
