/*
 * Holds a device's wireless APN settings (APN, username, password and enabled flag) with its
 * terminal id, merchant id and merchant name, all as plain strings set and read through accessors.
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing fields changes it. toString lists every field with an English and a Chinese label.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class FuiouDeviceInfoData implements Serializable {

    private String wirelessApn;     //APN
    private String wirelessUsername;    //用户名
    private String wirelessPassword;    //密码
    /**
     * The enabled flag is text, not a boolean, so callers decide which strings count as on or off.
     */
    private String wirelessApnEnabled;  //Apn是否开启
    private String terminalId;  //终端号
    private String merchantId;  //商户号
    private String merchantName;    //商户名

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getWirelessApn() {
        return wirelessApn;
    }

    public String getWirelessApnEnabled() {
        return wirelessApnEnabled;
    }

    public String getWirelessPassword() {
        return wirelessPassword;
    }

    public String getWirelessUsername() {
        return wirelessUsername;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setWirelessApn(String wirelessApn) {
        this.wirelessApn = wirelessApn;
    }

    public void setWirelessApnEnabled(String wirelessApnEnabled) {
        this.wirelessApnEnabled = wirelessApnEnabled;
    }

    public void setWirelessPassword(String wirelessPassword) {
        this.wirelessPassword = wirelessPassword;
    }

    public void setWirelessUsername(String wirelessUsername) {
        this.wirelessUsername = wirelessUsername;
    }

    @Override
    public String toString() {
        // Concatenates all seven fields in declaration order, each in single quotes after its
        // label. A field that was never set prints as the text null.
        return "FuiouDeviceInfoData{" +
                "wirelessApn(apn)='" + wirelessApn + '\'' +
                ", wirelessUsername(用户名)='" + wirelessUsername + '\'' +
                ", wirelessPassword(密码)='" + wirelessPassword + '\'' +
                ", wirelessApnEnabled(Apn是否开启)='" + wirelessApnEnabled + '\'' +
                ", terminalId(终端号)='" + terminalId + '\'' +
                ", merchantId(商户号)='" + merchantId + '\'' +
                ", merchantName(商户名)='" + merchantName + '\'' +
                '}';
    }
}
