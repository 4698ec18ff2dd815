/*
 * Holds one staff member's id, name and icon string as plain serializable values, with direct
 * accessors and no checks.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class StaffBindTableData implements Serializable {
    /**
     * Fixed serialization version for stored instances.
     */
    private static final long serialVersionUID = 8702804452306250800L;
    private String staffIcon;
    private String staffId;
    private String staffName;

    public String getStaffIcon() {
        return this.staffIcon;
    }

    public String getStaffId() {
        return this.staffId;
    }

    public String getStaffName() {
        return this.staffName;
    }

    public void setStaffIcon(String staffIcon) {
        this.staffIcon = staffIcon;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }
}
