/*
 * Reprint request with an order number, merchant id and name, and terminal id, all set through
 * setters and read back only by toString.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class FuiouCardPayReprintData implements Serializable {

    private String anyTransOrderNo;
    private String merchantId;
    private String merchantName;
    private String terminalId;

    public void setAnyTransOrderNo(String anyTransOrderNo) {
        this.anyTransOrderNo = anyTransOrderNo;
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

    @Override
    public String toString() {
        // Each field prints as name='value'; an unset one prints as 'null', for example
        // terminalId='null'.
        return "FuiouCardPayReprintData{" +
                "anyTransOrderNo='" + anyTransOrderNo + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", terminalId='" + terminalId + '\'' +
                '}';
    }
}
