/*
 * Holds a wallet holder's bank card, identity and contact strings, the same seven as WalletData
 * but private and reachable only through accessors. It is not Serializable, and no conversion
 * between the two classes appears here.
 */
package com.soldania.shop.models.entity;

public class WalletResult {

    /**
     * Every field starts as null and stays null until its setter is called. Getters return the
     * value as is, without defaults or trimming.
     */
    private String bankName;
    private String cardNo;
    private String cardPicUrl;
    private String identityNo;
    private String identityPicUrl;
    private String name;
    /**
     * Stored as given, with no format check on the phone or on the other identity values.
     */
    private String phone;

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardPicUrl() {
        return cardPicUrl;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getIdentityPicUrl() {
        return identityPicUrl;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPicUrl(String cardPicUrl) {
        this.cardPicUrl = cardPicUrl;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setIdentityPicUrl(String identityPicUrl) {
        this.identityPicUrl = identityPicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
