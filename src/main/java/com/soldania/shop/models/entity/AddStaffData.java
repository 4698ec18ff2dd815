package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Request body for a new staff member: gender, name, nickname and password are set, and no getter
 * reads them back.
 */
public class AddStaffData implements Serializable {

    private String gender;
    private String name;
    private String nickname;
    private String password;

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
