/*
 * One payment channel's amount, count and pay mode code, sortable into a fixed order: getIndex
 * maps the code to a rank and compareTo subtracts ranks, so sorting gives 1005, 1101, 1000, 1001,
 * then 1401.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class Channel implements Serializable,Comparable<Channel> {

    private String amount;
    private String count;
    private int index;
    private String payMode;
    private String payModeText;

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public int getIndex() {
        // payMode must be set before this runs, since switching on a null String throws
        // NullPointerException; a code outside the five keeps the previous index, 0 on a new
        // object, so it sorts ahead of all known codes.
        switch (payMode){
            case "1005":
                index=1;
                break;
            case "1101":
                index=2;
                break;
            case "1000":
                index=3;
                break;
            case "1001":
                index=4;
                break;
            case "1401":
                index=5;
                break;
            default:
                break;

        }
        return index;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getPayModeText() {
		// For code 1401 any text set earlier is replaced by a fixed label on every read.
		if("1401".equals(payMode)) {
			payModeText = "充值卡本金抵扣";
		}
        return payModeText;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setPayModeText(String payModeText) {
        this.payModeText = payModeText;
    }

    @Override
    public int compareTo(Channel channel) {
        return getIndex()-channel.getIndex();
    }
}
