/*
 * Groups a period (code and name) and a region (id and name) with a RewardStaffResult, plus a flag
 * telling whether the selection is for today. All values pass through plain accessors unchanged.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class SelectRewardStaffData implements Serializable {
    /**
     * Fixed serialization version for stored instances.
     */
    private static final long serialVersionUID = -7384738228616780553L;
    private String periodCode;
    private String periodName;
    private String regionId;
    private String regionName;
    /**
     * The setter stores this reference as given, so changes made through the object returned by
     * the getter are visible here too.
     */
    private RewardStaffResult rewardStaffResult;
    /**
     * The accessor uses the is prefix, so bean-style readers see the property as today; it is
     * false until set.
     */
    private boolean today;

    public String getPeriodCode() {
        return this.periodCode;
    }

    public String getPeriodName() {
        return this.periodName;
    }

    public String getRegionId() {
        return this.regionId;
    }

    public String getRegionName() {
        return this.regionName;
    }

    public RewardStaffResult getRewardStaffResult() {
        return this.rewardStaffResult;
    }

    public boolean isToday() {
        return this.today;
    }

    public void setPeriodCode(String periodCode) {
        this.periodCode = periodCode;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRewardStaffResult(RewardStaffResult rewardStaffResult) {
        this.rewardStaffResult = rewardStaffResult;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
