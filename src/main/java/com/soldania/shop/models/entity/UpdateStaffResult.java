/*
 * Carries two QR code strings, the short form and the wx form, in a serializable bean with plain
 * accessors.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class UpdateStaffResult implements Serializable {
    /**
     * Fixed serial id, so serialized forms stay compatible while the fields stay the same.
     */
    private static final long serialVersionUID = -6551374366950515346L;
    private String shortQrCode;
    private String wxQrCode;

    public String getShortQrCode() {
        return shortQrCode;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setShortQrCode(String shortQrCode) {
        this.shortQrCode = shortQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }
}
