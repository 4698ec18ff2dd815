/*
 * Pairs a list of content strings with a times value; PromoterGradeResult.getShopActivities reads
 * only the content of its first entry.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PromoterGradeBirth implements Serializable {
    private static final long serialVersionUID = -8734776231952735149L;

    /**
     * Handed by reference into the contents of the generated birthday activity.
     */
    private List<String> content;
    private String times;

    public List<String> getContent() {
        return content;
    }

    public String getTimes() {
        return times;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
