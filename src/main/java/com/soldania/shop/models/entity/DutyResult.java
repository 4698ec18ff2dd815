package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class DutyResult implements Serializable {

    private String regionId;
    private String regionName;
    private List<StaffsResult> staffs;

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
