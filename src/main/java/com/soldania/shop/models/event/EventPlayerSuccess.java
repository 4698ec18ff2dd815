/*
 * Serializable bag of string fields: a type, which the four PLAYER_TYPE constants name, plus a
 * table number, payment mode, amounts, order state and delivery type. It has only the implicit
 * no-argument constructor, so every field starts null and is filled through setters. Amounts stay
 * as text, so any arithmetic is left to whoever reads the object.
 */
package com.soldania.shop.models.event;

import java.io.Serializable;

public class EventPlayerSuccess implements Serializable {
    /**
     * The type field is a free string; nothing limits it to these four values.
     */
    public final static String PLAYER_TYPE_REWARD = "player_type_reward";
    public final static String PLAYER_TYPE_SALER = "player_type_saler";
    public final static String PLAYER_TYPE_CHECK = "player_type_check";
    public final static String PLAYER_TYPE_TAKEOUT = "player_type_takeout";
    private String type;
    private String tableNo;
    private String paymentMode;
    /**
     * Amounts arrive as text, for example "12.50", and are never parsed here.
     */
    private String finalAmount;
    private String charge;
    private String chargePayAmount;
    /**
     * Held as a raw code string. OrderState.get can resolve it, and an unknown code becomes
     * CHECK_PAY_FAILED.
     */
    private String orderState;
    private String deliverType;


    public String getCharge() {
        return charge;
    }

    public String getChargePayAmount() {
        return chargePayAmount;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getTableNo() {
        return tableNo;
    }

    public String getType() {

        return type;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setChargePayAmount(String chargePayAmount) {
        this.chargePayAmount = chargePayAmount;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Fields that were never set print as the text null, for example type='null'.
     */
    @Override
    public String toString() {
        return "EventPlayerSuccess{" +
                "type='" + type + '\'' +
                ", tableNo='" + tableNo + '\'' +
                ", paymentMode='" + paymentMode + '\'' +
                ", finalAmount='" + finalAmount + '\'' +
                ", charge='" + charge + '\'' +
                ", chargePayAmount='" + chargePayAmount + '\'' +
                ", orderState='" + orderState + '\'' +
                '}';
    }
}
