/*
 * Serializable result holding a QR code image value and its expiry time, both Strings, under a
 * fixed serialVersionUID.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class BindWechatQrcodeResult implements Serializable {

    private static final long serialVersionUID = 2640283803889661991L;

    private String expiredTime;  //二维码过期时间，单位毫秒
    private String qrCode;        //二维码图片
    /**
     * Returns the raw String, which must be parsed to a long before comparing it with a
     * millisecond clock.
     */
    public String getExpiredTime() {
        return expiredTime;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
