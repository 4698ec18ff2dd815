/*
 * Pairs an order id with a QR code string in a mutable serializable bean with plain getters and
 * setters and no validation.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class SubmitAmountResult implements Serializable {

    private String orderId;
    private String qrCode;

    public String getOrderId() {
        return orderId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

}
