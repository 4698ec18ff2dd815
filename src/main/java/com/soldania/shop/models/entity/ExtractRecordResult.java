/*
 * Holds one extract record as text fields (amount, creation time, description, id, state and
 * voucher) and turns its state code into a display label. getStateText compares the stored state
 * with the five STATE_ codes and returns the matching Chinese label, or the unknown label when
 * nothing matches.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.StringUtils;

import java.io.Serializable;

public class ExtractRecordResult implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or transmitted forms readable after class changes, as
     * long as this value is kept the same.
     */
    private static final long serialVersionUID = 2624021342321236327L;

    /**
     * The state codes are compared as strings in getStateText, so any other value, such as "1001",
     * gets the unknown label.
     */
    public static final String STATE_APPLIED = "1000";
    public static final String STATE_VERIFY = "1002";
    public static final String STATE_CANCELED = "1003";
    public static final String STATE_REJECTED = "1004";
    public static final String STATE_SUCCEED = "1111";
    private String amount;
    private String createTime;
    private String description;
    private String id;
    private String state;
    private String voucher;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    /**
     * 状态提示
     */
    public String getStateText() {
        // This default is returned for a null, blank or unrecognised state.
        String text = "未知";
        // This guard is needed because a switch on a null String throws NullPointerException. The
        // blank check also sends whitespace-only states to the default.
        if (StringUtils.isNotBlank(state)) {
            // There is no default branch, so an unmatched code leaves text at its initial value.
            switch (state) {
                case STATE_APPLIED:
                    text = "申请中";
                    break;
                case STATE_VERIFY:
                    text = "正在审核";
                    break;
                case STATE_CANCELED:
                    text = "已取消";
                    break;
                case STATE_REJECTED:
                    text = "已驳回";
                    break;
                case STATE_SUCCEED:
                    text = "已成功";
                    break;
            }
        }
        return text;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }
}
