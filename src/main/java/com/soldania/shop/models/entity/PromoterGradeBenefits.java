/*
 * Groups a list of PromoterGradeBenefitItem under a fromName; PromoterGradeResult keeps a list of
 * these as its benefits.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PromoterGradeBenefits implements Serializable {
    private static final long serialVersionUID = -2058385709343020899L;

    /**
     * Stored and returned by reference with no copy, and null until set.
     */
    private List<PromoterGradeBenefitItem> benefits;
    private String fromName;

    public List<PromoterGradeBenefitItem> getBenefits() {
        return benefits;
    }

    public String getFromName() {
        return fromName;
    }

    public void setBenefits(List<PromoterGradeBenefitItem> benefits) {
        this.benefits = benefits;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }
}
