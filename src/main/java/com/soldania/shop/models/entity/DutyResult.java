package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class DutyResult implements Serializable {

    private String regionName;
    private List<StaffsResult> staffs;

    public String getRegionName() {
        return regionName;
    }

    public List<StaffsResult> getStaffs() {
        return staffs;
    }
}
