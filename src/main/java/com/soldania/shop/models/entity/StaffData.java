/*
 * Serializable staff entry with id, name, nickname, avatar URL, role type, a partner-bound flag,
 * the partner name and a state string. State is the only field with a setter.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;

public class StaffData implements Serializable {

    private String avatarUrl;
    private String id;
    private String name;
    private String nickname;
    /**
     * partnerName is stored apart from partnerBound, and nothing here ties the name to the flag.
     */
    private boolean partnerBound;
    private String partnerName;
    private String roleType;
    private String state;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isPartnerBound() {
        return partnerBound;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
