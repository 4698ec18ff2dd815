/*
 * Pairs a period string with the list of RewardStaffResult entries for it; RewardDutiesResult
 * holds a list of these.
 */
package com.soldania.shop.models.entity;

import java.util.List;

public class RewardPeriodResult {
    private String period;
    /**
     * Stored and returned by reference, and null until set.
     */
    private List<RewardStaffResult> staffs;

    public String getPeriod() {
        return period;
    }

    public List<RewardStaffResult> getStaffs() {
        return staffs;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setStaffs(List<RewardStaffResult> staffs) {
        this.staffs = staffs;
    }
}
