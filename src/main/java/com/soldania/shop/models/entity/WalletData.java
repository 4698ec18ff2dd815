/*
 * Carries the same seven bank card and identity strings as WalletResult, but with public fields.
 * Because of that, code can assign the fields directly as well as through the setters, and the
 * setters add no checks.
 */
package com.soldania.shop.models.entity;

public class WalletData {

    /**
     * Public and non-final, so reading a field and calling its getter always give the same value.
     * Writes made directly and writes made through setters are indistinguishable.
     */
    public String bankName;
    public String cardNo;
    public String cardPicUrl;
    public String identityNo;
    public String identityPicUrl;
    public String name;
    public String phone;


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
