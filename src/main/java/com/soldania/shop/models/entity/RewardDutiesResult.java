/*
 * Groups reward duty data for one region: its id and name, a list of table strings and a list of
 * RewardPeriodResult entries, each of which holds staff for a period.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class RewardDutiesResult implements Serializable {
    private static final long serialVersionUID = 860970200913939997L;

    /**
     * Lists are stored and returned by reference without copying, and stay null until set.
     */
    private List<RewardPeriodResult> periods;
    private String regionId;
    private String regionName;
    private List<String> tables;

    public List<RewardPeriodResult> getPeriods() {
        return periods;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public List<String> getTables() {
        return tables;
    }

    public void setPeriods(List<RewardPeriodResult> periods) {
        this.periods = periods;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setTables(List<String> tables) {
        this.tables = tables;
    }
}
