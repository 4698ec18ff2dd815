/*
 * RecordDetail extended with failure and success counters, a sequence number and an integer
 * itemType. One object then carries a detail's fields together with those counts.
 */
package com.soldania.shop.models.entity;

public class RecordData extends RecordDetail {

    private int failed;
    /**
     * itemType is a plain integer with getter and setter, and no code here checks its range.
     */
    private int itemType;
    private int sequence;
    private int successed;

    public void setFailed(int failed) {
        this.failed = failed;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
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
