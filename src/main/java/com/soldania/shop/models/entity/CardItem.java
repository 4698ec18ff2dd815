/*
 * Holds the data for one card entry: an int type code plus a code image URL, a staff avatar and
 * name, and up to three promoter result objects. The constructors fill the type and, optionally,
 * the URL and staff fields; the promoter results can only be set afterwards through setters. Each
 * field is stored and returned as is, with no checks or derived values.
 */
package com.soldania.shop.models.entity;

public class CardItem {

    /**
     * Type code chosen by the caller; the class never checks or interprets it, and the no-argument
     * constructor leaves it at 0.
     */
    private int type;
    private String codeUrl;

    private String staffIconUrl;//员工头像

    private String staffName;//员工名称

    private PromoterShareCardResult promoterShareCardResult;

    /**
     * Reached only through getPomoterCouponResult and setPomoterCouponResult, whose names match
     * this field rather than the other two promoter fields.
     */
    private PromoterCouponResult pomoterCouponResult;

    private PromoterGradeResult promoterGradeResult;


    public CardItem( ) {
    }

    public CardItem(int type) {
        this.type = type;
    }

    public CardItem(int type, String codeUrl) {
        this.type = type;
        this.codeUrl = codeUrl;
    }

    /**
     * The staff fields stay null unless this constructor or their setters are used.
     */
    public CardItem(int type, String codeUrl, String staffIconUrl, String staffName) {
        this.type = type;
        this.codeUrl = codeUrl;
        this.staffIconUrl = staffIconUrl;
        this.staffName = staffName;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public PromoterCouponResult getPomoterCouponResult() {
        return pomoterCouponResult;
    }

    public PromoterGradeResult getPromoterGradeResult() {
        return promoterGradeResult;
    }

    public PromoterShareCardResult getPromoterShareCardResult() {
        return promoterShareCardResult;
    }

    public String getStaffIconUrl() {
        return staffIconUrl;
    }

    public String getStaffName() {
        return staffName;
    }

    public int getType() {
        return type;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public void setPomoterCouponResult(PromoterCouponResult pomoterCouponResult) {
        this.pomoterCouponResult = pomoterCouponResult;
    }

    public void setPromoterGradeResult(PromoterGradeResult promoterGradeResult) {
        this.promoterGradeResult = promoterGradeResult;
    }

    public void setPromoterShareCardResult(PromoterShareCardResult promoterShareCardResult) {
        this.promoterShareCardResult = promoterShareCardResult;
    }

    public void setStaffIconUrl(String staffIconUrl) {
        this.staffIconUrl = staffIconUrl;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
