package com.soldania.shop.models.entity;

import java.util.List;

/**
 * Staff entry extended with its duties list and an onduty flag that callers may set.
 */
public class DutyStaffResult extends StaffsResult {

    private List<DutiesResult> duties;
    private boolean onduty;

    public List<DutiesResult> getDuties() {
        return duties;
    }

    public boolean isOnduty() {
        return onduty;
    }

    public void setOnduty(boolean onduty) {
        this.onduty = onduty;
    }
}
