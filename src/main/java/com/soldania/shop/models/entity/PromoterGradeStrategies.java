/*
 * Groups upgrade strategy items under the name of the grade they start from;
 * PromoterGradeResult.getStrategyContent turns these into text lines.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PromoterGradeStrategies implements Serializable {
    private static final long serialVersionUID = -1235512599753114266L;

    private String fromName;
    /**
     * getStrategyContent skips a null or empty list here, and any null items in it.
     */
    private List<PromoterGradeStrategyItem> strategies;

    public String getFromName() {
        return fromName;
    }

    public List<PromoterGradeStrategyItem> getStrategies() {
        return strategies;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setStrategies(List<PromoterGradeStrategyItem> strategies) {
        this.strategies = strategies;
    }
}
