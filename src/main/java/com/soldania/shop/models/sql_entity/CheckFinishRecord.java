/*
 * A serializable record of a finished checkout: order id, amount, payment mode, table number and
 * check time as strings, an int consumer type and three flags named played, showed and printed.
 * The full constructor takes the flags as shorts and turns them into booleans, while the setters
 * take booleans directly. The no-arg constructor leaves the strings null, the type 0 and the flags
 * false.
 */
package com.soldania.shop.models.sql_entity;

import java.io.Serializable;

public class CheckFinishRecord implements Serializable {

    /**
     * These are the values used for consumerType; nothing in this class checks that a stored type
     * is one of them, and 0 is what the no-arg constructor leaves.
     */
    public static final int CONSUMER_TYPE_CHECK = 1;
    public static final int CONSUMER_TYPE_CHARGE = 2;
    public static final int CONSUMER_TYPE_UPGRADE = 3;
    public static final int CONSUMER_TYPE_FAST_PAY = 4;
    public static final int CONSUMER_TYPE_TAKEOUT = 5;
    public static final int CONSUMER_TYPE_BUY_COUPON = 6;

    private String orderId;
    private String amount;
    private String paymentMode;
    private int consumerType;
    private String tableNo;
    private String checkTime;
    private boolean played;
    private boolean showed;
    private boolean printed;

    /**
     * Every string is stored as given with no checks; only the three short flags are converted.
     */
    public CheckFinishRecord(String orderId, String amount, String paymentMode, int consumerType,
                             String tableNo, String checkTime, short played, short showed, short printed) {
        this.orderId = orderId;
        this.amount = amount;
        this.paymentMode = paymentMode;
        this.consumerType = consumerType;
        this.tableNo = tableNo;
        this.checkTime = checkTime;
        // Any non-zero value counts as true, so 1 and -1 both give true and only 0 gives false.
        this.played = played != 0;
        this.showed = showed != 0;
        this.printed = printed != 0;
    }

    /**
     * Lets callers fill a record through the setters, starting from the default values.
     */
    public CheckFinishRecord() {
    }

    public String getAmount() {
        return amount;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getTableNo() {
        return tableNo;
    }

    public boolean isPlayed() {
        return played;
    }

    public boolean isPrinted() {
        return printed;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public void setPrinted(boolean printed) {
        this.printed = printed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null', while the
        // int and boolean fields print bare.
        return "CheckFinishRecord{" +
                "orderId='" + orderId + '\'' +
                ", amount='" + amount + '\'' +
                ", paymentMode='" + paymentMode + '\'' +
                ", consumerType=" + consumerType +
                ", tableNo='" + tableNo + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", played=" + played +
                ", showed=" + showed +
                ", printed=" + printed +
                '}';
    }
}
