package com.soldania.shop.models.entity;

import java.io.Serializable;

public class PromoterGrade implements Serializable {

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
}
