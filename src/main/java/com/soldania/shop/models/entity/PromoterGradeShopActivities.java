/*
 * Describes one shop activity of a promoter grade; getContent joins its contents list into display
 * text. PromoterGradeResult.getShopActivities also builds instances of it for the birthday entry.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class PromoterGradeShopActivities implements Serializable {
    private static final long serialVersionUID = -2432239312051226210L;

    private String activityId;
    private String category;
    /**
     * Set by reference; this class never modifies the list.
     */
    private List<String> contents;
    private String name;
    private String period;

    public String getActivityId() {
        return activityId;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Joins the non-blank entries with newlines and leaves no trailing newline, skipping null and
     * blank entries. For example [a, null, blank, b] gives a, newline, b; a null, empty or
     * all-blank list gives an empty string.
     */
    public String getContent() {
        StringBuilder builder = new StringBuilder();
        if (CollectionUtils.isNotEmpty(contents)) {
            for (String s : contents) {
                if (s == null) {
                    continue;
                }
                if (StringUtils.isNotBlank(s)) {
                    builder.append(String.format("%s\n", s));
                }
            }
            // Each kept entry adds exactly one newline at its end, so the last newline found is
            // the trailing one.
            if (StringUtils.isNotBlank(builder.toString())) {
                builder.deleteCharAt(builder.lastIndexOf("\n"));
            }
        }
        return builder.toString();
    }

    public List<String> getContents() {
        return contents;
    }

    public String getName() {
        return name;
    }

    public String getPeriod() {
        return period;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
