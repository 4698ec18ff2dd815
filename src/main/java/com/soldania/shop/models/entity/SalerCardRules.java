/*
 * Holds the text fields of a card's usage rules and joins the non-blank ones into one display
 * string. Setters store the raw strings, and getRules reads them back through the getters and
 * formats them into labeled sections. The shared field is stored and returned but never appears in
 * that text.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.StringUtils;

import java.io.Serializable;

public class SalerCardRules implements Serializable {
    /**
     * Fixed serialization version, so stored instances stay readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 3570284568854222533L;
    private String additional;
    private String noCharge;
    private String periods;
    private String shared;
    private String shops;
    private String specialExplain;
    private String time;

    public String getAdditional() {
        return this.additional;
    }

    public String getNoCharge() {
        return this.noCharge;
    }

    public String getPeriods() {
        return this.periods;
    }

    /**
     * Builds the text in a fixed order. Time, periods and shops each become a labeled section that
     * ends in a blank line, and the other three fields are gathered into one remarks section at
     * the end. Each field that StringUtils reports as blank is skipped, so when every field is
     * blank the result is an empty string.
     */
    public String getRules() {
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(getTime())) {
            sb.append(String.format("\u6709\u6548\u671f\uff1a%s\n\n", getTime()));
        }
        if (StringUtils.isNotBlank(getPeriods())) {
            sb.append(String.format("\u9002\u7528\u65f6\u6bb5\uff1a%s\n\n", getPeriods()));
        }
        if (StringUtils.isNotBlank(getShops())) {
            sb.append(String.format("\u9002\u7528\u95e8\u5e97\uff1a%s\n\n", getShops()));
        }
        // Remarks are collected on their own so that the remarks label is written only when at
        // least one remark is present.
        StringBuilder remarkSb = new StringBuilder();
        if (StringUtils.isNotBlank(getNoCharge())) {
            remarkSb.append(String.format("%s\n", getNoCharge()));
        }
        if (StringUtils.isNotBlank(getAdditional())) {
            remarkSb.append(String.format("%s\n", getAdditional()));
        }
        if (StringUtils.isNotBlank(getSpecialExplain())) {
            // The last remark gets no trailing newline because the section's own newline ends it.
            // For example, noCharge A and specialExplain B give the remarks label, then A, a
            // newline, B and a newline.
            remarkSb.append(String.format("%s", getSpecialExplain()));
        }
        String remarks = remarkSb.toString();
        if (StringUtils.isNotBlank(remarks)) {
            sb.append(String.format("\u5907\u6ce8\u8bf4\u660e\uff1a%s\n", remarks));
        }
        return sb.toString();
    }

    public String getShared() {
        return this.shared;
    }

    public String getShops() {
        return this.shops;
    }

    public String getSpecialExplain() {
        return this.specialExplain;
    }

    public String getTime() {
        return this.time;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public void setNoCharge(String noCharge) {
        this.noCharge = noCharge;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setShared(String shared) {
        this.shared = shared;
    }

    public void setShops(String shops) {
        this.shops = shops;
    }

    public void setSpecialExplain(String specialExplain) {
        this.specialExplain = specialExplain;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
