package com.soldania.shop.models.entity;

import java.io.Serializable;

/**
 * Login response with a token string and an int works, which is 0 if never filled.
 */
public class LoginResult implements Serializable {

    private String token;
    private int works;

    public String getToken() {
        return token;
    }

    public int getWorks() {
        return works;
    }
}
