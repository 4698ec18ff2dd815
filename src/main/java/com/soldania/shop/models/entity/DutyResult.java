package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A region of the day's duty roster with the staff on duty in any of its periods.
 */
public class DutyResult implements Serializable {

    private String regionId;
    private String regionName;
    private List<StaffsResult> staffs;

    public DutyResult(String regionId, String regionName, List<StaffsResult> staffs) {
        this.regionId = regionId;
        this.regionName = regionName;
        this.staffs = staffs;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public List<StaffsResult> getStaffs() {
        return staffs;
    }
}
