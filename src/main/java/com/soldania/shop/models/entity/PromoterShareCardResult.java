/*
 * Carries the result for a promoter share card: two PromoterCoupons lists, a Card, two price
 * strings and two QR code strings. All are held as set, with no logic.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class PromoterShareCardResult implements Serializable {
    private static final long serialVersionUID = -3640415260519454119L;

    /**
     * Benefits and participants share the PromoterCoupons element type but are separate lists; the
     * setters store the given references without copying.
     */
    private List<PromoterCoupons> benefits;
    private Card card;
    /**
     * Both prices are Strings kept as given; nothing here parses them or compares orgPrice with
     * price.
     */
    private String orgPrice;
    private List<PromoterCoupons> participants;
    private String price;
    private String shortQrCode;
    private String wxQrCode;

    public List<PromoterCoupons> getBenefits() {
        return benefits;
    }

    public Card getCard() {
        return card;
    }

    public String getOrgPrice() {
        return orgPrice;
    }

    public List<PromoterCoupons> getParticipants() {
        return participants;
    }

    public String getPrice() {
        return price;
    }

    public String getShortQrCode() {
        return shortQrCode;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setBenefits(List<PromoterCoupons> benefits) {
        this.benefits = benefits;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setOrgPrice(String orgPrice) {
        this.orgPrice = orgPrice;
    }

    public void setParticipants(List<PromoterCoupons> participants) {
        this.participants = participants;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShortQrCode(String shortQrCode) {
        this.shortQrCode = shortQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }
}
