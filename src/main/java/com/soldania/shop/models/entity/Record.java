/*
 * Serializable group of records for one date, holding the list of RecordDetail entries. Success
 * and failure counts, a sequence number and a brand flag sit beside the list, all set and read
 * through plain accessors.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class Record implements Serializable {

    private boolean brand;
    private String date;
    /**
     * The failed and successed counts are stored on their own and are not derived from the size or
     * contents of records.
     */
    private int failed;
    /**
     * setRecords stores the caller's list reference as is, and the field stays null until it is
     * set.
     */
    private List<RecordDetail> records;
    private int sequence;
    private int successed;

    public boolean isBrand() {
        return brand;
    }

    public void setBrand(boolean brand) {
        this.brand = brand;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getFailed() {
        return failed;
    }

    public void setFailed(int failed) {
        this.failed = failed;
    }

    public List<RecordDetail> getRecords() {
        return records;
    }

    public void setRecords(List<RecordDetail> records) {
        this.records = records;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSuccessed() {
        return successed;
    }

    public void setSuccessed(int successed) {
        this.successed = successed;
    }
}
