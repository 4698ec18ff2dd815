package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Transaction record of four strings, batchno, merid, systraceno and termid, each exposed only
 * through its getter and set by nothing in this class.
 */
public class LakalaTransactionEntity implements Serializable {

    private String batchno;
    private String merid;
    private String systraceno;
    private String termid;

    public String getBatchno() {
        return batchno;
    }

    public String getMerid() {
        return merid;
    }

    public String getSystraceno() {
        return systraceno;
    }

    public String getTermid() {
        return termid;
    }
}
