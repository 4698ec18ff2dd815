package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Duty assignment request: a period, a region id, the staff ids, and a today flag that can be set
 * from either a boolean or a string.
 */
public class DutiesStaffData implements Serializable {

    private String period;
    private String regionId;
    private List<String> staffIds;
    private boolean today;

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setStaffIds(List<String> staffIds) {
        this.staffIds = staffIds;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    /**
     * The day as the duty screens pass it: "1" today, "0" tomorrow.
     */
    public void setToday(String today) {
        // Comparing from the literal means a null argument gives false instead of throwing, and
        // any other text, "true" included, also gives false.
        this.today = "1".equals(today);
    }
}
