package com.soldania.shop.models.entity;

import com.soldania.shop.ui.helper.CheckOutHelper;

import java.io.Serializable;
import java.util.List;

public class DutyPeriodResult implements Serializable {

    private String period;
    private List<StaffsResult> staffs;

    public String getPeriod() {
        return period;
    }

    public List<StaffsResult> getStaffs() {
        return staffs;
    }

    /**
     * The period code as its display name (1001 早市 … 1005 宵夜); unknown codes give "".
     */
    public String converText() {
        return CheckOutHelper.getTimeText(period);
    }
}
