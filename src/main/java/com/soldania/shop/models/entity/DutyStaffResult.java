package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class DutyStaffResult implements Serializable {

    private List<DutiesResult> duties;
    private String nickname;
    private boolean onduty;

    public List<DutiesResult> getDuties() {
        return duties;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isOnduty() {
        return onduty;
    }

    public void setOnduty(boolean onduty) {
        this.onduty = onduty;
    }
}
