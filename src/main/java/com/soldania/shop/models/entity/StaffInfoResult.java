/*
 * Serializable staff profile with id, nickname, avatar URL, brand, a master flag, shop id and
 * name, a push key and partner fields. Only avatarUrl and partnerBound have setters, and every
 * other field is read-only after creation.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class StaffInfoResult implements Serializable {

    private String avatarUrl;
    private String brand;
    private String id;
    private boolean master;
    private String nickname;
    /**
     * partnerBound has a setter but partnerName does not, so changing the flag leaves the stored
     * name as it was.
     */
    private boolean partnerBound;
    private String partnerName;
    private String pushKey;
    private String shopId;
    private String shopName;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBrand() {
        return brand;
    }

    public String getId() {
        return id;
    }

    public boolean isMaster() {
        return master;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isPartnerBound() {
        return partnerBound;
    }

    public void setPartnerBound(boolean partnerBound) {
        this.partnerBound = partnerBound;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getPushKey() {
        return pushKey;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
